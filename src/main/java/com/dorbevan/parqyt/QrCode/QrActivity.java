/*
 * Runs a full-screen ZXing camera scanner whose viewfinder is a QrViewfinderView, and stores the
 * outcome of one scan through QrCodeStore under the key "scanresult". onCreate builds the scanner
 * view, onResume attaches this activity as result handler and starts the camera, and onPause stops
 * it, so the camera is started on each resume and stopped on each pause. handleResult writes the
 * result, or an empty string when none arrives, and then closes the activity, leaving callers to
 * read the stored value.
 */
package com.dorbevan.parqyt.QrCode;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.dorbevan.parqyt.R;

public class QrActivity extends BaseActivity implements ResultHandler {
    private ZXingScannerView scanner;

    @Override
    public void handleResult(Result result) {
        if(result != null) {
            QrCodeStore.saveValue(this, "scanresult", result.toString());
        }else{
            QrCodeStore.saveValue(this, "scanresult", "");
        }

        // finish runs for null and non-null results alike, so a single scan ends the activity.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_qr);
        scanner = new ZXingScannerView(this){
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new QrViewfinderView(context);
            }
        };
        setContentView(scanner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before scanner.startCamera() runs.
        scanner.setResultHandler(this);
        scanner.startCamera();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}

package com.dorbevan.parqyt.QrCode;

import a.a.a.a.g;
import a.a.a.b.a_2;
import a.a.a.b.a_2.a_3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.b.q;
import com.dorbevan.parqyt.R;

/**
 * The scan result goes into QrCodeStore under "scanresult" instead of a result intent.
 */
public class QrActivity extends BaseActivity implements a_3 {
    private a_2 scanner;

    @Override
    public void a(q result) {
        // A null result still overwrites "scanresult" with an empty string, so no earlier scan
        // value survives. The activity then finishes after one result.
        if(result != null) {
            QrCodeStore.saveValue(this, "scanresult", result.toString());
        }else{
            QrCodeStore.saveValue(this, "scanresult", "");
        }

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
        scanner = new a_2(this){
            @Override
            protected g a(Context context) {
                return new QrViewfinderView(context);
            }
        };
        // Replaces the layout set just above, so the scanner is the view shown.
        setContentView(scanner);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.b();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before scanner.a() runs.
        scanner.setResultHandler(this);
        scanner.a();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

}

/*
 * Shows a single full-screen, non-cancellable loading dialog with a message, through a lazily
 * created shared instance. showLoader builds a dialog only when none is held, and hideLoader
 * cancels it and clears both the dialog and the instance.
 */
package com.dorbevan.parqyt.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog {

    /**
     * Double-checked creation: the lock is taken only while no instance exists.
     */
    public static LoadingDialog getInstance() {
        if (instance == null) {
            synchronized (LoadingDialog.class) {
                if (instance == null) {
                    instance = new LoadingDialog();
                }
            }
        }
        return instance;
    }

    public void showLoader(Context context, String message) {
        // A call made while a dialog is held is ignored, message included.
        if (this.dialog == null) {
            this.dialog = new Dialog(context, android.R.style.Theme_NoTitleBar);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            this.dialog.setContentView(R.layout.loader);
            // Back presses and outside taps cannot close it; only hideLoader does.
            this.dialog.setCancelable(false);
            AVLoadingIndicatorView loaderView = this.dialog.findViewById(R.id.avi);
            loaderView.show();

            TextView messageTextView = this.dialog.findViewById(R.id.message);
            messageTextView.setText(message);

            this.dialog.show();
        }
    }

    // Closes the dialog and drops the shared instance so the next loader starts fresh
    public void hideLoader() {
        try {
            // A dialog that is held but no longer showing stays in place, and later showLoader
            // calls then do nothing.
            if (this.dialog != null && this.dialog.isShowing()) {
                AVLoadingIndicatorView loaderView = this.dialog.findViewById(R.id.avi);
                this.dialog.cancel();
                this.dialog = null;
                instance = null;
            }
        } catch (Exception e) {
            // Resets state even when cancel throws, so the next showLoader can build a new dialog.
            this.dialog = null;
            instance = null;
            e.printStackTrace();
        }
    }

    public static LoadingDialog instance;
    Dialog dialog;
}

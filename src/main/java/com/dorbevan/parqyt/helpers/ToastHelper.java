/*
 * Keeps at most one long toast on screen: a toast still showing from an earlier call is cancelled
 * before the new one appears.
 */
package com.dorbevan.parqyt.helpers;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static Toast currentToast;

    public static void showToast(Context context, String text) {

        if (currentToast != null) {
            currentToast.cancel();
        }

        currentToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        currentToast.show();
    }
}

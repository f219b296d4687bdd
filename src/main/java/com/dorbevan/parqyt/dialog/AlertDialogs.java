/*
 * Builds and shows alert dialogs from the support library's AlertDialog.Builder, one with a single
 * button and one with two. Each button dismisses the dialog before forwarding the tap to a
 * listener the caller supplies. Button colours are applied only after show(), since the dialog's
 * buttons exist only once it is shown.
 */
package com.dorbevan.parqyt.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.dialog.listener.SingleActionListener;
import com.dorbevan.parqyt.dialog.listener.TwoButtonListener;

public class AlertDialogs {

    /**
     * Shows a one-button alert whose positive button closes the dialog and then calls
     * listener.onAction(). isColoured is unboxed, so it must not be null; when it is true the
     * positive text turns R.color.blue.
     */
    @SuppressLint("NewApi")
    public static void showAlert(Context context, String title, String message, String positive, Boolean isColoured, int color, final SingleActionListener listener) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onAction();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // getButton returns null until the dialog has been shown, so this colouring has to
            // stay after show().
            if (isColoured)
                 dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.blue));

    }

    /**
     * In this two-button alert, button1 is the positive button, mapped to onFirstChoice, and
     * button2 is the negative button, mapped to onSecondChoice. Cancelling with back or an outside
     * tap dismisses the dialog without calling either listener method.
     */
    @SuppressLint("NewApi")
    public static void showTwoButtonAlert(Context context, String title, String message,
                                          String button1, String button2, Boolean isColoured,
                                          int unused, int unused2, final TwoButtonListener listener) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(button1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onFirstChoice();
                }
            });
            builder.setNegativeButton(button2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    listener.onSecondChoice();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            // Colouring the negative button red and the positive button blue needs both buttons,
            // which exist only after show(); a null isColoured would throw on unboxing.
            if (isColoured) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.red));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.blue));

            }

    }

}

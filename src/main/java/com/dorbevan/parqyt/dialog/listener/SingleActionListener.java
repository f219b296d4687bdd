/*
 * Callback for a one-action dialog, run after the dialog is dismissed.
 */
package com.dorbevan.parqyt.dialog.listener;

public interface SingleActionListener {

    void onAction();
}

/*
 * Callback for two-button alerts: first is the positive button, second the negative.
 */
package com.dorbevan.parqyt.dialog.listener;

public interface TwoButtonListener {
    void onFirstChoice();
    void onSecondChoice();
}

/*
 * Callback for three-button dialogs, called after dismissal with the tapped button's position.
 */
package com.dorbevan.parqyt.dialog.listener;

public interface ThreeButtonListener {
    void onLeftClick();
    void onCentreClick();
    void onRightClick();
}

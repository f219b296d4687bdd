/*
 * Delivers a single string result to the listener.
 */
package com.dorbevan.parqyt.callback2;

public interface StringCallback {
    public void onString(String string);
}

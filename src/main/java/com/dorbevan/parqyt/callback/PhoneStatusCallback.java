/*
 * Receives the response to a phone status check as an untyped Object.
 */
package com.dorbevan.parqyt.callback;

public interface PhoneStatusCallback {
    void onResult(Object response);
}

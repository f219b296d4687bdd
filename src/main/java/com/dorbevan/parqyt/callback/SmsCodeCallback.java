/*
 * Receives the response to an SMS code request as an untyped Object.
 */
package com.dorbevan.parqyt.callback;

public interface SmsCodeCallback {
    void onResult(Object response);
}

/*
 * Receives the response to a password reset as an untyped Object.
 */
package com.dorbevan.parqyt.callback;

public interface PasswordResetCallback {
    void onResult(Object response);
}

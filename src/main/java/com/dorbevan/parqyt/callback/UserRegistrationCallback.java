/*
 * Receives the response to a user registration as an untyped Object.
 */
package com.dorbevan.parqyt.callback;

public interface UserRegistrationCallback {
    void onResult(Object response);
}

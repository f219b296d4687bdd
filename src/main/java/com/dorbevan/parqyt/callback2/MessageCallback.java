package com.dorbevan.parqyt.callback2;

/**
 * Receives a message string describing a failed operation.
 */
public interface MessageCallback {
    public void onError(String message);
}

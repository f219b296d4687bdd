package com.dorbevan.parqyt.callback2;

/**
 * Receives the current user's ID token once it has been fetched.
 */
public interface MessageCallback {
    public void onToken(String token);
}

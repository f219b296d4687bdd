package com.dorbevan.parqyt.callback2;

/**
 * Receives a verification outcome together with the accompanying result object.
 */
public interface AuthResultCallback {
    public void onResult(Boolean verified, com.google.firebase.database.DataSnapshot authResult);
}

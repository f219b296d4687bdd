package com.dorbevan.parqyt.callback2;

/**
 * Receives whether the record exists, together with its snapshot.
 */
public interface AuthResultCallback {
    public void onResult(Boolean exists, com.google.firebase.database.DataSnapshot snapshot);
}

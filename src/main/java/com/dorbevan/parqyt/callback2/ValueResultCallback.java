/*
 * Receives a success flag together with the database snapshot that was read.
 */
package com.dorbevan.parqyt.callback2;

public interface ValueResultCallback {
    public void onResult(Boolean succeeded, com.google.firebase.database.DataSnapshot result);
}

/*
 * Receives either a database snapshot or a Long count, each with its own success flag.
 */
package com.dorbevan.parqyt.callback2;

public interface DualResultCallback {
    public void onFirebaseResult(Boolean succeeded, com.google.firebase.database.DataSnapshot snapshot);
    public void onCountResult(Boolean succeeded, Long count);
}

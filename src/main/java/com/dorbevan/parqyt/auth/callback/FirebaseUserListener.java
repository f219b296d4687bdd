/*
 * Receives the FirebaseUser after the Google sign-in helper succeeds.
 */
package com.dorbevan.parqyt.auth.callback;

import com.google.firebase.auth.FirebaseUser;

public interface FirebaseUserListener {

    void onUser(FirebaseUser user);
}

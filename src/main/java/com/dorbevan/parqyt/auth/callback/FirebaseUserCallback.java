/*
 * Receives the signed-in FirebaseUser; the Facebook sign-in helper calls it on success.
 */
package com.dorbevan.parqyt.auth.callback;

import com.google.firebase.auth.FirebaseUser;

public interface FirebaseUserCallback  {

    void onUser(FirebaseUser user);

}

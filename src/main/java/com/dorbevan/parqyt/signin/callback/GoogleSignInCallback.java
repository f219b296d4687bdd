/*
 * Hands over a signed-in Google account with first name, last name, email and photo URL strings.
 */
package com.dorbevan.parqyt.signin.callback;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleSignInCallback {

    void onSignedIn(GoogleSignInAccount account, String firstName, String lastName, String email, String photoUrl);
}

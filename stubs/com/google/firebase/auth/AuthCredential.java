/*
 * Stand-in for Firebase Auth's AuthCredential, whose client is not served and whose server can't be had
 * here: what EmailAuthProvider, GoogleAuthProvider and FacebookAuthProvider hand to FirebaseAuth.
 */
package com.google.firebase.auth;

public class AuthCredential {
    /** "password", "google.com" or "facebook.com". */
    final String provider;
    /** The email for "password"; the account's email or id at Google or Facebook otherwise. */
    final String key;
    final String password;

    AuthCredential(String provider, String key, String password) {
        this.provider = provider;
        this.key = key;
        this.password = password;
    }
}

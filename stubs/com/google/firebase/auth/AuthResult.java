/*
 * Stand-in for Firebase Auth's AuthResult, whose client is not served and whose server can't be had here.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}

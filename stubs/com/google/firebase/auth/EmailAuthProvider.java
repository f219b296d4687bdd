/*
 * Stand-in for Firebase Auth's EmailAuthProvider, whose client is not served and whose server can't be had
 * here.
 */
package com.google.firebase.auth;

public class EmailAuthProvider {
    private EmailAuthProvider() {
    }

    public static AuthCredential getCredential(String email, String password) {
        return new AuthCredential("password", email, password);
    }
}

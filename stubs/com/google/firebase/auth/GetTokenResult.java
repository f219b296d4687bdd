/*
 * Stand-in for Firebase Auth's GetTokenResult, whose client is not served and whose server can't be had
 * here. The token is an opaque random string; FirebaseAuth.uidForIdToken maps it back to the user.
 */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

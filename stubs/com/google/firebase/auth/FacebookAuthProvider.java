/*
 * Stand-in for Firebase Auth's FacebookAuthProvider, whose client is not served and whose server can't be
 * had here. The real server asks Facebook whose token it is; here the token itself names the account.
 */
package com.google.firebase.auth;

public class FacebookAuthProvider {
    private FacebookAuthProvider() {
    }

    public static AuthCredential getCredential(String accessToken) {
        return new AuthCredential("facebook.com", accessToken, null);
    }
}

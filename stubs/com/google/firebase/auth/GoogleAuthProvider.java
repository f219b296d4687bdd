/*
 * Stand-in for Firebase Auth's GoogleAuthProvider, whose client is not served and whose server can't be had
 * here. The real server checks the Google ID token; here the account is named by the token's "email" (or
 * "sub") claim when it is a JWT, else by the token itself.
 */
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String key = idToken;
        try {
            JSONObject claims = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), "UTF-8"));
            key = claims.optString("email", claims.optString("sub", idToken));
        } catch (Exception notJwt) {
            // not a JWT: the token names the account
        }
        return new AuthCredential("google.com", key, null);
    }
}

// Stand-in for com.facebook.AccessToken (facebook-core), because the Facebook SDK is a sign-in
// service that cannot be reached from a test. Besides the token and user id it carries the /me
// profile that the stand-in GraphRequest answers with (see login.LoginManager).
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;
    final String profile;

    /** Made by LoginManager from the login result Intent; profile is the /me JSON text. */
    public AccessToken(String token, String userId, String profile) {
        this.token = token;
        this.userId = userId;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

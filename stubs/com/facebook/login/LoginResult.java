// Stand-in for com.facebook.login.LoginResult (facebook-login), because the Facebook SDK is a sign-in
// service that cannot be reached from a test.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}

/*
 * Receives the Facebook login result together with the fetched name, email and picture URL.
 */
package com.dorbevan.parqyt.facebook.listener;

import com.facebook.login.LoginResult;

public interface LoginCallback {
    void onProfileLoaded(LoginResult loginResult, String firstName, String lastName,
         String email, String pictureUrl);

}

// Stand-in for com.facebook.login.LoginManager (facebook-login), because the Facebook SDK is a
// sign-in service that cannot be reached from a test.
//
// How a run or test supplies the login: logInWithReadPermissions starts an Intent for
// com.facebook.FacebookActivity with request code 64206 (the real login request code). Answer it
// (e.g. Robolectric's ShadowActivity.receiveResult) and let the activity pass the result to
// CallbackManager.onActivityResult:
//   RESULT_OK with String extras "token" (required), "userId" and "profile" (the /me JSON text,
//   e.g. {"id":"..","email":"..","first_name":"..","last_name":".."}) -> onSuccess(LoginResult);
//   RESULT_CANCELED -> onCancel(); RESULT_OK without "token" -> onError(FacebookException).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {

    private static final int LOGIN_REQUEST_CODE = 64206;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"),
                LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("token") == null) {
                    callback.onError(new FacebookException("Facebook login failed"));
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"),
                            data.getStringExtra("userId"), data.getStringExtra("profile"))));
                }
                return true;
            }
        });
    }
}

/*
 * Exchanges a Facebook access token for a Firebase credential and signs into Firebase with it. On
 * success the callback receives the signed-in FirebaseUser; on failure a toast is shown.
 */
package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.FirebaseUserCallback;

public class FacebookAuthHelper {

    /**
     * The callback fires only on success. A failure shows a toast and passes nothing back to the
     * caller, and no loader is touched here.
     */
    public static void signInWithFacebook(final Activity activity, AccessToken token, final FirebaseUserCallback callback){
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());

        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The user is read from FirebaseAuth rather than from the task result;
                            // after a successful sign-in, both refer to the current user.
                            FirebaseUser user =  FirebaseAuth.getInstance().getCurrentUser();
                            callback.onUser(user);

                        } else {
                            ToastHelper.showToast(activity, "Authentication failed.");
                        }
                    }
                });
    }
}

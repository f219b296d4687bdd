/*
 * Turns a Google Sign-In account's ID token into a Firebase credential and signs into Firebase. On
 * success the listener receives the resulting FirebaseUser; on failure a toast is shown.
 */
package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.FirebaseUserListener;

public class GoogleAuthHelper {

    public static void signInWithGoogle(final Activity activity, GoogleSignInAccount account, final FirebaseUserListener listener){
        // Only the ID token is used and the access-token argument is null. The account must have
        // been requested with an ID token, otherwise getIdToken returns null.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);

        FirebaseAuth.getInstance()
                .signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // The user is taken from the task result, whereas the Facebook helper
                            // reads getCurrentUser.
                            FirebaseUser user =  task.getResult().getUser();
                            listener.onUser(user);

                        } else {
                            ToastHelper.showToast(activity, "Authentication Failed");
                        }
                    }
                });
    }

}

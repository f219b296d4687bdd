package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.f.e;
import com.google.android.gms.f.j;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.b_2;
import com.google.firebase.auth.c_2;
import com.google.firebase.auth.q;
import com.google.firebase.auth.v;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.FirebaseUserListener;

public class GoogleAuthHelper {

    public static void signInWithGoogle(final Activity activity, GoogleSignInAccount token, final FirebaseUserListener listener){
        final String token1 = token.b();

        b_2 credential = v.a(token.b(), null);

        FirebaseAuth.getInstance()
                .a(credential)
                .a(activity, new e<c_2>() {
                    @Override
                    public void a(j<c_2> task) {
                        if (task.b()) {
                            q user =  task.d().a();
                            listener.onUser(user);

                        } else {
                            ToastHelper.showToast(activity, "Authentication Failed");
                        }
                    }
                });
    }

}

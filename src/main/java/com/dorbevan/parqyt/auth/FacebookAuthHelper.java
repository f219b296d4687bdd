package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.facebook.a_2;
import com.google.android.gms.f.e;
import com.google.android.gms.f.j;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.b_2;
import com.google.firebase.auth.c_2;
import com.google.firebase.auth.g;
import com.google.firebase.auth.q;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.FirebaseUserCallback;

public class FacebookAuthHelper {

    public static void signInWithFacebook(final Activity activity, a_2 token, final FirebaseUserCallback callback){
        b_2 credential = g.a(token.d());

        FirebaseAuth.getInstance()
                .a(credential)
                .a(activity, new e<c_2>() {
                    @Override
                    public void a(j<c_2> task) {
                        if (task.b()) {
                            q user =  FirebaseAuth.getInstance().a();
                            callback.onUser(user);

                        } else {
                            ToastHelper.showToast(activity, "Authentication failed.");
                        }
                    }
                });
    }
}

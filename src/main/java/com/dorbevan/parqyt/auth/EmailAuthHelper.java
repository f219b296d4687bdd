package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.google.android.gms.f.e;
import com.google.android.gms.f.j;
import com.google.firebase.a.a_2;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.b_2;
import com.google.firebase.auth.c_2;
import com.google.firebase.auth.q;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.AuthTaskCallback;
import com.dorbevan.parqyt.auth.callback.AuthTaskListener;
import com.dorbevan.parqyt.auth.callback.BooleanCallback;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.AuthResultCallback;
import com.dorbevan.parqyt.core.firebase.model.UserProfile;
import com.dorbevan.parqyt.loading.LoadingDialog;

public class EmailAuthHelper {

    public static void signInWithEmail(final Activity activity, String email,
                                       String pass, final AuthTaskCallback callback){
        FirebaseAuth.getInstance()
                .a(email, pass)
                .a(activity, new e<c_2>(){
                    @Override
                    public void a(j<c_2> task) {
                        if(task.b()){
                            ApiConfig.UserPrefs.setAccountTypeServer(activity);
                            String uid = task.d().a().a();
                            FirebaseDataService.loadSpot(uid, new AuthResultCallback() {
                                @Override
                                public void onResult(Boolean loaded, a_2 snapshot) {
                                    if (loaded) {
                                        UserProfile spot = snapshot.a(UserProfile.class);
                                        ApiConfig.UserPrefs.setEmail(activity, spot.email);
                                        ApiConfig.UserPrefs.setLoggedIn(activity);
                                        String curUValue = task.d().a().a();
                                        ApiConfig.UserPrefs.setUserId(activity, curUValue);
                                        ApiConfig.UserPrefs.setName(activity, spot.name);
                                        ApiConfig.UserPrefs.setFirstName(activity, spot.firstName);
                                        ApiConfig.UserPrefs.setLastName(activity, spot.lastName);
                                        ApiConfig.UserPrefs.setPhoto(activity, spot.photo);
                                        callback.onTask(task);
                                    }
                                }
                            });
                        }else{
                            LoadingDialog.getInstance().hideLoader();
                            ToastHelper.showToast(activity, "Invalid User Credential");
                        }
                    }

                });
    }

    public static void signUpWithEmail(final Activity activity, String email, String pass, final AuthTaskListener listener){
        FirebaseAuth.getInstance()
                .b(email, pass)
                .a(activity, new e<c_2>() {
                    @Override
                    public void a(j<c_2> task) {
                        if (task.b()) {
                            listener.onTask(task);
                        } else {
                            LoadingDialog.getInstance().hideLoader();
                            ToastHelper.showToast(activity, task.e().getMessage());
                        }
                    }
                });
    }


    // Re-authenticates the current user with the given email and password.
    public static void checkEmailExists(String email, String password, final BooleanCallback callback){
        q user = FirebaseAuth.getInstance().a();

        b_2 credential = com.google.firebase.auth.e
                .a(email, password);

        user.a(credential) .a(new e<Void>() {
                    @Override
                    public void a(j<Void> task) {
                        if (task.b()) {
                            callback.onResult(true);

                        } else {
                            callback.onResult(false);
                        }
                    }
                });
    }

    public static void changePassword(final String email, final String password, final String newPassword, final BooleanCallback callback){

        checkEmailExists(email, password, new BooleanCallback() {
            @Override
            public void onResult(Boolean loaded) {
                if(loaded){
                    q user = FirebaseAuth.getInstance().a();

                    user.a(newPassword)
                            .a(new e<Void>() {
                                @Override
                                public void a(j<Void> task) {
                                    if (task.b()) {
                                        callback.onResult(true);
                                    }
                                    else{
                                        callback.onResult(false);

                                        String message = task.e().getMessage();
                                        String description = task.d().toString();
                                    }
                                }
                            });
                }
                else{
                    callback.onResult(false);
                }
            }
        });
    }

}

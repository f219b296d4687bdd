/*
 * Wraps Firebase Authentication email and password flows in static methods that answer through
 * callback interfaces instead of return values. Sign-in chains two asynchronous steps: Firebase
 * checks the credentials, then FirebaseDataService fetches the user's profile. The profile's
 * fields are written into ApiConfig.UserPrefs before the caller's callback runs. When sign-in or
 * sign-up fails, the LoadingDialog loader is hidden, a toast is shown and no callback is invoked,
 * so callers must not wait on one. Password change runs reauthenticate first so that Firebase will
 * accept the update for the signed-in user.
 */
package com.dorbevan.parqyt.auth;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseUser;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.callback.AuthTaskCallback;
import com.dorbevan.parqyt.auth.callback.AuthTaskListener;
import com.dorbevan.parqyt.auth.callback.BooleanCallback;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.AuthResultCallback;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.loading.LoadingDialog;

public class EmailAuthHelper {

    /**
     * The callback receives the successful sign-in task only after the profile lookup succeeds and
     * every profile field has been stored. Bad credentials or a missing profile hide the loader
     * and show a toast instead.
     */
    public static void signInWithEmail(final Activity activity, String email,
                                       String pass, final AuthTaskCallback callback){
        FirebaseAuth.getInstance()
                .signInWithEmailAndPassword(email, pass)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>(){
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            // This runs before the profile fetch, so it is applied even when the
                            // profile later turns out to be missing.
                            ApiConfig.UserPrefs.setAccountTypeServer(activity);
                            String uid = task.getResult().getUser().getUid();
                            FirebaseDataService.fetchUser(uid, new AuthResultCallback() {
                                @Override
                                public void onResult(Boolean loaded, DataSnapshot snapshot) {
                                    // When loaded is false, Firebase stays signed in, but of all
                                    // the preferences only the account type has been set.
                                    if (loaded) {
                                        UserProfile profile = snapshot.getValue(UserProfile.class);
                                        ApiConfig.UserPrefs.setEmail(activity, profile.email);
                                        ApiConfig.UserPrefs.setLoggedIn(activity);
                                        String userId = task.getResult().getUser().getUid();
                                        ApiConfig.UserPrefs.setUserId(activity, userId);
                                        ApiConfig.UserPrefs.setName(activity, profile.displayName);
                                        ApiConfig.UserPrefs.setFirstName(activity, profile.firstName);
                                        ApiConfig.UserPrefs.setLastName(activity, profile.lastName);
                                        ApiConfig.UserPrefs.setPhoto(activity, profile.profileImageURL);
                                        // The original sign-in task is handed on, so callers can
                                        // still read the AuthResult after the preferences are
                                        // filled.
                                        callback.onTask(task);
                                    } else {
                                        LoadingDialog.getInstance().hideLoader();
                                        ToastHelper.showToast(activity, "User profile not found");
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

    /**
     * Only the Firebase account is created. No profile record or preference is written here, and
     * the listener is called only on success.
     */
    public static void signUpWithEmail(final Activity activity, String email, String pass, final AuthTaskListener listener){
        FirebaseAuth.getInstance()
                .createUserWithEmailAndPassword(email, pass)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            listener.onTask(task);
                        } else {
                            LoadingDialog.getInstance().hideLoader();
                            // Shows the exception's own message, so the wording comes from
                            // Firebase rather than from this app.
                            ToastHelper.showToast(activity, task.getException().getMessage());
                        }
                    }
                });
    }


    // Re-authenticates the current user with the given email and password.
    public static void reauthenticate(String email, String password, final BooleanCallback callback){
        // Expects a signed-in user, because getCurrentUser returns null when nobody is signed in.
        // The method reports only success or failure, with no toast and no loader handling, so the
        // caller decides what to show.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

        AuthCredential credential = com.google.firebase.auth.EmailAuthProvider
                .getCredential(email, password);

        user.reauthenticate(credential) .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            callback.onResult(true);

                        } else {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * Re-authenticates with the current email and password, then sets newPassword. The callback
     * gets true only when both steps succeed, and false if either one fails.
     */
    public static void changePassword(final String email, final String password, final String newPassword, final BooleanCallback callback){

        reauthenticate(email, password, new BooleanCallback() {
            @Override
            public void onResult(Boolean loaded) {
                if(loaded){
                    // The user is read again inside the callback, after reauthentication has
                    // completed.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                    user.updatePassword(newPassword)
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (task.isSuccessful()) {
                                        callback.onResult(true);
                                    }
                                    else{
                                        callback.onResult(false);

                                        String message = task.getException().getMessage();
                                        String description = task.getException().toString();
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

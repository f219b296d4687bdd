/*
 * Wraps Google sign-in. startSignIn builds a client asking for an ID token and email and launches
 * the sign-in activity with request code 22. The host activity then passes its activity result to
 * handleSignInResult, which extracts the account for handleAccount. handleAccount shows the shared
 * loader, fills in missing names and hands the profile to GoogleSignInCallback. signOut and
 * connectClient use the separate GoogleApiClient API.
 */
package com.dorbevan.parqyt.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.signin.callback.GoogleSignInCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;

public class GoogleAuth {

    /**
     * Replaced on every startSignIn call and shared by all callers.
     */
    public static GoogleSignInClient client;
    /**
     * Marker passed to handleAccount for success, alongside failure status codes from
     * ApiException.
     */
    public static int successCode = 1;
    /**
     * Must match the requestCode checked in handleSignInResult, so other activity results are
     * ignored.
     */
    public static int signInRequestCode = 22;

    public static void startSignIn(Context context, Activity activity, GoogleSignInCallback callback) {
        client = GoogleSignIn.getClient(context,
                new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                        .requestEmail()
                        .build());

        GoogleSignIn.getLastSignedInAccount(context);

        Intent signInIntent = client.getSignInIntent();
        activity.startActivityForResult(signInIntent, signInRequestCode);

    }

    /**
     * Signs out through the given GoogleApiClient and shows "Logged Out" whenever a result
     * arrives, without checking its status.
     */
    public static void signOut(final Context context, GoogleApiClient mGoogleApiClient) {

        Auth.GoogleSignInApi.signOut(mGoogleApiClient)
                .setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        ToastHelper.showToast(context, "Logged Out");
                    }
                });
    }

    public static void handleSignInResult(Object imageView, Activity activity, int requestCode,
                                          int resultCode, Intent data, GoogleSignInCallback callback) {

        // resultCode is not checked, since success or failure is read from the task in data.
        if (requestCode == signInRequestCode) {

            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException on failure, and its status code then goes to
                // handleAccount with a null account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                handleAccount((RoundedImageView) imageView, activity, account, successCode, callback);

            } catch (ApiException e) {
                handleAccount((RoundedImageView) imageView, activity, null, e.getStatusCode(), callback);
            }

        }
    }

    public static void handleAccount(RoundedImageView imageView, Activity activity, GoogleSignInAccount account, int code, GoogleSignInCallback callback) {
        try {
            // The null-account check keeps the failure path inert even if a status code equalled
            // successCode.
            if (code == successCode && account != null) {

                LoadingDialog.getInstance().showLoader(activity, "");
                String givenName = account.getGivenName();
                String familyName = account.getFamilyName();
                // An empty given name falls back to the display name, and familyName is never
                // null.
                if (StringUtils.isNullOrEmpty(givenName)) {
                    givenName = account.getDisplayName();
                }
                if (StringUtils.isNullOrEmpty(familyName))
                    familyName = "";
                String email = account.getEmail();
                account.getServerAuthCode();

                Intent accountActivity = new Intent(activity, Home.class);
                accountActivity.putExtra("AccType", "google");
                accountActivity.putExtra("email", email);
                accountActivity.putExtra("photoUri", account.getPhotoUrl());
                // A null photo URL makes toString throw. The catch then shows the message as a
                // toast and hides the loader, and the callback is skipped; on success the loader
                // stays visible.
                String photo = account.getPhotoUrl().toString();

                if (imageView != null) {
                    ImageLoader.loadRoundedImage(activity, photo, R.drawable.ic_user_grey, imageView);
                }

                callback.onSignedIn(account,givenName,familyName,email,photo);


            }
        } catch (Exception e) {
            ToastHelper.showToast(activity, e.getMessage());
            LoadingDialog.getInstance().hideLoader();

        }
    }

    /**
     * The incoming googleApiClient value is overwritten, so callers must keep the returned client.
     * connect() runs asynchronously, so the client may not be connected yet when this returns.
     */
    public static GoogleApiClient connectClient(Context context, GoogleApiClient googleApiClient) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        googleApiClient.connect();

        return googleApiClient;

    }
}

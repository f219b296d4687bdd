/*
 * Runs Facebook login and turns its result into a user profile. logInWithCallback registers a
 * listener on the caller's CallbackManager, then logIn opens the login flow asking for
 * public_profile and email. On success a Graph "me" request fetches the user's fields
 * asynchronously. The picture URL is derived from the user id, optionally loaded into an image
 * view, and passed with the rest to LoginCallback. The cancel and error paths hide the shared
 * LoadingDialog and show a toast.
 */
package com.dorbevan.parqyt.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.facebook.listener.LoginCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAuth {

    public static void logIn(Activity activity) {

        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile","email"));
    }

    /**
     * Must be called before the login result arrives, and that result reaches this listener only
     * through the given CallbackManager. imageView is typed Object but is cast to RoundedImageView
     * when it is not null, so any other type throws.
     */
    public static void logInWithCallback(final Object imageView,
                                         CallbackManager callbackManager, final Activity activity, final LoginCallback callback) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>(){
            @Override
            public void onCancel() {
                LoadingDialog.getInstance().hideLoader();
                ToastHelper.showToast(activity,"cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                LoadingDialog.getInstance().hideLoader();
                ToastHelper.showToast(activity, exception.toString());
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {


                loginResult.getAccessToken().getToken();


                //The request is part of the facebook sdk
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        try {
                            // getString throws JSONException if a field is absent, for example
                            // when email was not granted; the catch below then prints it and the
                            // callback is not called.
                            String email = response.getJSONObject().getString("email");
                            String first_name = response.getJSONObject().getString("first_name");
                            String last_name = response.getJSONObject().getString("last_name");

                            // -----the picture url can be derived by retrieving the id
                            String pictureUrl = buildPictureUrl(loginResult.getAccessToken().getUserId());
                            if(imageView!=null){
                            ImageLoader.loadRoundedImage(activity, pictureUrl,R.drawable.ic_user_grey,(RoundedImageView)imageView);
                            }

                            callback.onProfileLoaded(loginResult,first_name,last_name,email,pictureUrl);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                });

                // The me request returns only the fields listed here; first_name, last_name and
                // email must be in this list for the reads above to succeed.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,email,first_name,last_name,gender");
                request.setParameters(parameters);
                request.executeAsync();


            }





        });
    }


    //builds the user pic url
    public static String buildPictureUrl(String id){
        URL url = null;
        try {
            url = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String str = "";
        try {
            str = url.toURI().toString();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return str;

    }

}

/*
 * Sends the app's backend HTTP requests through Volley and hands the parsed results to
 * caller-supplied callbacks. The top-level methods are GET searches that turn the JSON "data"
 * field into model arrays or lists. AuthFlow chains a provider sign-in through Firebase, a profile
 * lookup or creation, a backend registration post and stored preferences, then opens the home
 * screen; it also posts the SMS, OTP, decline and password reset requests. Each request method
 * builds its request, sets a timeout and retry count, and enqueues it on the single queue held by
 * RequestManager, so results arrive later through the listeners. Many methods show the shared
 * LoadingDialog before sending and rely on their listeners to hide it, and most failures surface
 * only as ToastHelper messages.
 */
package com.dorbevan.parqyt.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.RequestManager;
import com.dorbevan.parqyt.helpers.ResponseValidator;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.callback.DataArrayCallback;
import com.dorbevan.parqyt.callback.PasswordResetCallback;
import com.dorbevan.parqyt.callback.UserRegistrationCallback;
import com.dorbevan.parqyt.callback.PhoneStatusCallback;
import com.dorbevan.parqyt.callback.SmsCodeCallback;
import com.dorbevan.parqyt.callback.LocationSearchCallback;
import com.dorbevan.parqyt.callback.EventSearchCallback;
import com.dorbevan.parqyt.callback.ParkingSpotListCallback;
import com.dorbevan.parqyt.images.remote.UserProfileLoader;
import com.dorbevan.parqyt.auth.FacebookAuthHelper;
import com.dorbevan.parqyt.auth.GoogleAuthHelper;
import com.dorbevan.parqyt.auth.callback.FirebaseUserCallback;
import com.dorbevan.parqyt.auth.callback.FirebaseUserListener;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.AuthResultCallback;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.model.spot.ParkingSpot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so the only state that outlives a call is in the
 * singletons it reaches: the request queue, the loading dialog and the current toast.
 */
public class ApiCalls {

    /**
     * Fetches location results for a text query around a coordinate and passes them to the
     * callback as an array of model2 UserProfile objects. The callback gets null only when a
     * success response has no array under "data". Malformed JSON, a non-success status and Gson
     * failures all land in the empty catch, so neither the callback nor a toast fires in those
     * cases. Network failures show a toast only. The timeout is 50 s with no retry.
     */
    public static void searchLocations(final Context context,
                                       String location,
                                       String latitude,
                                       String longitude,
                                       final LocationSearchCallback callback) {

        // url to fetch our data
        String urlSuffix = ApiConfig.Endpoints.buildLocationSearchUrl(location, latitude, longitude);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlSuffix,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // The validator parses the string itself and returns false for null, a
                            // missing or empty status, "error" or any other status that is not
                            // "success". A body that is not JSON makes it throw JSONException,
                            // which reaches the same catch.
                            if (!ResponseValidator.isSuccessResponse(response)) {
                                throw new Exception("Error response");
                            }

                            JSONObject resp = new JSONObject(response);

                            // check if status response is success
                            if (resp.getString("status").equals("success")) {
                                // retrieve data and pass it to the callback
                                try {
                                    // This probe throws if "data" is missing or is not an array,
                                    // for example {"status":"success","data":{}}. The callback
                                    // then gets null, which is the only way this method reports
                                    // that there is no result.
                                    resp.getJSONArray("data");
                                } catch (Exception error) {
                                    callback.onResult(null);
                                    return;
                                }

                                Gson gson = new Gson();
                                // Gson maps each element of the array to one profile by field
                                // name; an empty array gives a zero-length array, not null.
                                com.dorbevan.parqyt.model2.UserProfile[] userProfiles =
                                        gson.fromJson(resp.getJSONArray("data").toString(), com.dorbevan.parqyt.model2.UserProfile[].class);

                                // For example, a data array of two objects reaches the callback as
                                // a two-element array.
                                callback.onResult(userProfiles);
                            }

                        } catch (Exception error) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the toast runs here, so a caller waiting on the callback hears nothing
                // after a timeout or HTTP error.
                ToastHelper.showToast(context, "Error Response !!");
            }
        });

        // set default retry policy, in case a timeout occurs
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Same flow as searchLocations but on the parking events endpoint, and without the "data" probe.
     * A missing or non-array "data" throws into the empty catch, and the callback never fires.
     */
    public static void searchEvents(final Context context,
                                    String query,
                                    String latitude,
                                    String longitude,
                                    final EventSearchCallback callback) {

        // url to fetch our data
        String urlSuffix = ApiConfig.Endpoints.buildParkingEventsUrl(query, latitude, longitude);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlSuffix,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A status other than "success" throws here, and the empty catch drops
                            // it without any message.
                            if (!ResponseValidator.isSuccessResponse(response)) {
                                throw new Exception("Error response");
                            }

                            JSONObject resp = new JSONObject(response);

                            // check if status response is success
                            if (resp.getString("status").equals("success")) {
                                // retrieve data and pass it to the callback
                                com.dorbevan.parqyt.model2.UserProfile[] userProfiles =
                                        new Gson().fromJson(resp.getJSONArray("data").toString(), com.dorbevan.parqyt.model2.UserProfile[].class);
                                // An empty "data" array reaches the callback as a zero-length
                                // array.
                                callback.onResult(userProfiles);
                            }

                        } catch (Exception error) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastHelper.showToast(context, "Error Response !!");
            }
        });

        // set default retry policy, in case a timeout occurs
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }


    /**
     * Looks up parking lots for a date near a coordinate and returns them as SettingsData items.
     * The server is expected to send "data" as an object whose keys are lot ids and whose values
     * are the lot objects. The loading dialog is shown first and is hidden on every listener path.
     * The callback gets null when the status is "error", when parsing throws, and on network
     * failure, so callers must handle null. The timeout is 90 s with no retry.
     */
    public static void searchParkingLots(final Context context,
                                         String date,
                                         String latitude,
                                         String longitude,
                                         final DataArrayCallback callback) {

        // The empty message shows the loader with no text; every path below, including the error
        // listener, hides it again.
        LoadingDialog.getInstance().showLoader(context, "");

        // url to fetch our data
        String urlSuffix = ApiConfig.Endpoints.buildParkingLotsUrl(date, latitude, longitude);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlSuffix,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // Unlike the other searches, this method checks the status by hand:
                            // any non-empty status other than "error" is treated as a data
                            // response, not just "success".
                            if (null == response) {
                                throw new Exception("Error");
                            }

                            // A body that is not JSON throws JSONException here and ends in the
                            // catch below, which returns null to the callback.
                            JSONObject resp = new JSONObject(response);

                            // status is not set in data response.
                            if (resp.isNull("status")) {
                                // isNull is true both for a missing key and for an explicit JSON
                                // null.
                                throw new Exception("Error");
                            }

                            // check if status response is empty
                            String status = resp.getString("status");
                            // For example, {"status":""} is rejected here and the callback gets
                            // null.
                            if (StringUtils.isEmpty(status)) {
                                throw new Exception("Error");
                            }

                            // check if status response is error
                            if (status.equals("error")) {

                                // on error return no data
                                callback.onResult(null);
                            } else {

                                // retrieve data and pass it to the callback
                                JSONObject result = new JSONObject(resp.getJSONObject("data").toString());
                                // Each key of the "data" object names one lot. If "data" is
                                // missing or is not an object, getJSONObject above throws first
                                // and the outer catch returns null.
                                Iterator<String> keys = result.keys();
                                // Entries are collected in a list first because the number of
                                // valid entries is only known once the loop has finished.
                                List<SettingsData> values = new ArrayList<>();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    // A value that is not an object is logged and skipped without
                                    // ending the loop. For example, {"a":{...},"b":5} yields a
                                    // single item keyed "a".
                                    try {
                                        // getJSONObject throws JSONException when the value under
                                        // this key is not an object, which the inner catch
                                        // handles.
                                        JSONObject value = result.getJSONObject(key);

                                        Gson gson = new Gson();
                                        // String.valueOf serializes the JSONObject back to text so
                                        // that Gson can parse it into SettingsData.
                                        SettingsData item = gson.fromJson(String.valueOf(value), SettingsData.class);
                                        // The id exists only as the map key and not inside the
                                        // value, so it is copied onto the item after Gson has
                                        // built it.
                                        item.key = key;
                                        values.add(item);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // With a presized array, toArray fills that array itself; an empty
                                // "data" object gives a zero-length array, not null.
                                SettingsData[] settingsList = new SettingsData[values.size()];
                                values.toArray(settingsList);

                                // hide dialog and call callback
                                LoadingDialog.getInstance().hideLoader();
                                // Reached only for non-error statuses, after the loader has been
                                // hidden.
                                callback.onResult(settingsList);
                            }

                            // hide dialog
                            LoadingDialog.getInstance().hideLoader();

                        } catch (Exception error) {
                            // Any parse failure, including Gson errors that are not JSONException,
                            // gives the callback null.
                            callback.onResult(null);
                            // hide dialog
                            LoadingDialog.getInstance().hideLoader();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a timeout or HTTP error the loader is hidden before the callback receives
                // null.
                LoadingDialog.getInstance().hideLoader();
                callback.onResult(null);
            }
        });

        // set default retry policy, in case a timeout occurs
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(90000, 0, (float) 1.0));

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Searches general parking spots in a start and end time window near a coordinate. On success
     * it passes a List of ParkingSpot, parsed one array element at a time. A success response
     * without a "data" array gives the callback null. Every other failure toasts a message and
     * skips the callback: the server's "message" for a non-success status, the exception text for
     * a parse error, and a fixed text for network errors. The timeout is 100 s with one retry.
     */
    public static void searchGeneralParking(final Context context,
                                            String startTime,
                                            String endTime,
                                            String latitude,
                                            String longitude,
                                            final ParkingSpotListCallback callback) {

        // Shown before the request is queued; the first line of the response listener hides it, so
        // later failures no longer depend on the catch to clear it.
        LoadingDialog.getInstance().showLoader(context, "");

        // url to fetch our data
        String urlSuffix = ApiConfig.Endpoints.buildGeneralParkingSearchUrl(startTime, endTime, latitude, longitude);

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlSuffix,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // hide dialog
                            LoadingDialog.getInstance().hideLoader();

                            // The body is parsed before validation so that the server's "message"
                            // can be read on failure. A body that is not JSON throws here, and its
                            // parse error text is what gets toasted.
                            JSONObject respObject = new JSONObject(response);

                            if (!ResponseValidator.isSuccessResponse(response)) {
                                // If a non-success response has no "message" key, getString throws
                                // JSONException instead, and that exception's text is shown.
                                throw new Exception(respObject.getString("message"));
                            }

                            JSONObject resp = new JSONObject(response);

                            // check if status response is success
                            if (resp.getString("status").equals("success")) {

                                // retrieve data and pass it to the callback
                                JSONArray dataArray = null;
                                try {
                                    // A missing or non-array "data" gives the callback null and
                                    // returns before the list is built.
                                    dataArray = resp.getJSONArray("data");
                                } catch (Exception error) {
                                    callback.onResult(null);
                                    return;
                                }

                                List<ParkingSpot> spots = new ArrayList<>();
                                // For example, data [{...},{...}] produces a list of two spots,
                                // and [] produces an empty list rather than null.
                                for (int k = 0; k < dataArray.length(); k++) {
                                    JSONObject tempObj = dataArray.getJSONObject(k);
                                    // Each element is serialized back to text and parsed by Gson
                                    // into a ParkingSpot by field name.
                                    spots.add(new Gson().fromJson(tempObj.toString(), ParkingSpot.class));
                                }

                                // call callback
                                callback.onResult(spots);
                            }

                        } catch (Exception error) {

                            // Every exception on the success path ends here, so the callback is
                            // not called and the user sees only the exception's message.
                            LoadingDialog.getInstance().hideLoader();

                            // show the error message
                            ToastHelper.showToast(context, error.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are reported only through this toast; the callback is not
                // called.
                ToastHelper.showToast(context, "Error Response !!");
                error.toString();
                error.getLocalizedMessage();
                // errors such as timeouts carry no cause
                if (error.getCause() != null) {
                    error.getCause().getMessage();
                    error.getCause().toString();
                }
                // The loader is hidden last, after the toast has been shown.
                LoadingDialog.getInstance().hideLoader();
            }
        });

        // set default retry policy, in case a timeout occurs
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, 1, (float) 1.0));

        // Add the request to the RequestQueue.
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
    }

    /**
     * Drives account sign-in and the phone and password requests. Sign-in runs in a fixed order:
     * signInWithFacebook or signInWithGoogle, then proceedWithUser, then completeSignIn, then
     * submitForm, and finally the home screen. The SMS, OTP and decline posts carry a token
     * header, and completeSignIn obtains that token from Firebase before its post.
     */
    public static class AuthFlow {

        /**
         * Exchanges the Facebook access token for a Firebase user through FacebookAuthHelper. When
         * that user arrives, it records the account type and continues with the name, email and
         * photo that the caller read from Facebook.
         */
        public static void signInWithFacebook(final Activity activity, final LoginResult loginResult,
                                              final String firstName,
                                              final String lastName,
                                              final String email,
                                              final String photo) {

            FacebookAuthHelper.signInWithFacebook(activity, loginResult.getAccessToken(),
                    new FirebaseUserCallback() {
                        @Override
                        public void onUser(FirebaseUser user) {

                            // The account type is stored before the profile lookup, so it is
                            // already set whichever branch proceedWithUser takes.
                            ApiConfig.UserPrefs.setAccountTypeFacebook(activity);
                            proceedWithUser(activity, firstName, lastName, email, photo, user);
                        }
                    });
        }

        /**
         * Same as the Facebook path, but the Google account is passed to GoogleAuthHelper and the
         * account type is recorded as Google.
         */
        public static void signInWithGoogle(final Activity activity, final GoogleSignInAccount account,
                                            final String firstName,
                                            final String lastName,
                                            final String email,
                                            final String photo) {

            GoogleAuthHelper.signInWithGoogle(activity, account,
                    new FirebaseUserListener() {
                        @Override
                        public void onUser(FirebaseUser user) {

                            ApiConfig.UserPrefs.setAccountTypeGoogle(activity);
                            proceedWithUser(activity, firstName, lastName, email, photo, user);
                        }
                    });
        }

        /**
         * Looks up the Firebase user's uid in the database. An existing profile is loaded from the
         * snapshot. Otherwise a new profile is built from the provider details and saved. Either
         * way the profile then goes to completeSignIn. The context travels on to completeSignIn,
         * which casts it to an Activity.
         */
        public static void proceedWithUser(final Context context,
                                           String firstName,
                                           String lastName,
                                           String email,
                                           String photo,
                                           final FirebaseUser user) {

            // The uid is the key for the database record here and later for the backend
            // registration and the stored user id.
            final String uid = user.getUid();

            FirebaseDataService.fetchUser(uid, new AuthResultCallback() {
                @Override
                public void onResult(Boolean itemExists, com.google.firebase.database.DataSnapshot snapshot) {

                    // This empty profile is used only in the new-user branch; an existing user's
                    // profile replaces it.
                    UserProfile profile = new UserProfile();

                    if (itemExists) {

                        // load user from firebase
                        profile = UserProfileLoader.loadUserProfile(snapshot);
                        // Existing users keep their stored names and email, but the image URL is
                        // always replaced with the photo from the current provider sign-in.
                        profile.profileImageURL = photo;

                    } else {

                        // create user from logged in account
                        profile.firstName = firstName;
                        profile.lastName = lastName;
                        profile.email = email;
                        // For example, first name "Ana" and last name "Ruiz" give the display name
                        // "Ana Ruiz".
                        profile.displayName = profile.firstName + " " + profile.lastName;
                        profile.profileImageURL = photo;

                        // save the new user
                        FirebaseDataService.saveUserProfile(uid, profile);
                    }

                    // register user and login
                    completeSignIn(context, profile, user);
                }
            });
        }

        /**
         * Registers the signed-in user with the backend and then stores the session locally. It
         * builds the registration fields, fetches the current Firebase ID token, and posts both
         * through submitForm. When submitForm calls back, it saves the email, login flag, uid,
         * names and photo into preferences, opens Home and finishes the current screen. The
         * context must be an Activity because of the cast before finish.
         */
        public static void completeSignIn(final Context context,
                                          final UserProfile profile,
                                          final FirebaseUser user) {

            // setup request parameters
            HashMap<String, String> postParams = ApiConfig.Requests.RequestBodies.buildRegisterParams(
                    user.getUid(),
                    profile.email,
                    profile.firstName,
                    profile.lastName);

            // load current firebase user token
            FirebaseDataService.fetchIdToken(new MessageCallback() {
                // The token is fetched first because submitForm sends it as the "token" header, so
                // the post cannot be built before the token is known.
                @Override
                public void onToken(String token) {

                    // This callback runs from submitForm's listeners; on the success path it runs
                    // only when the response status is "success".
                    submitForm(context, postParams, token, new UserRegistrationCallback() {
                        @Override
                        public void onResult(Object jsonObject) {

                            // hide the main loading dialog
                            LoadingDialog.getInstance().hideLoader();

                            // store user login data

                            // store users email
                            ApiConfig.UserPrefs.setEmail(context, profile.email);
                            // The stored preferences are what later calls, such as
                            // declinePhoneVerification reading the user id, rely on.
                            ApiConfig.UserPrefs.setLoggedIn(context);

                            // store users id
                            ApiConfig.UserPrefs.setUserId(context, user.getUid());
                            ApiConfig.UserPrefs.setName(context, profile.displayName);
                            ApiConfig.UserPrefs.setFirstName(context, profile.firstName);
                            ApiConfig.UserPrefs.setLastName(context, profile.lastName);
                            ApiConfig.UserPrefs.setPhoto(context, profile.profileImageURL);

                            // start home screen
                            Intent homeIntent = new Intent(context, Home.class);
                            // The current Activity is finished right after Home is started, so the
                            // sign-in screen does not stay on the back stack.
                            context.startActivity(homeIntent);
                            ((Activity) context).finish();
                        }
                    });
                }
            });
        }

        /**
         * Asks the backend to send an SMS code to a phone number given as two parts. It posts the
         * user id and the two parts as form fields, with the token in a header. The callback
         * receives the whole parsed response, and only when the status is "success"; any other
         * status shows a toast instead. The timeout is 50 s with no retry.
         */
        public static void sendSmsCode(Context context, String token, String userId, String phoneFirst, String phoneLast, final SmsCodeCallback callback) {

            LoadingDialog.getInstance().showLoader(context, "");

            // The map is final because the anonymous request subclass reads it later in getParams.
            final HashMap<String, String> postParams = ApiConfig.Requests.RequestBodies.buildPhoneParams(userId, phoneFirst, phoneLast);

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.Endpoints.getSmsInitUrl(),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                // hide loading dialog
                                LoadingDialog.getInstance().hideLoader();

                                // The loader is already hidden by this point, so every failure
                                // below needs only the toast.
                                if (!ResponseValidator.isSuccessResponse(response)) {
                                    throw new Exception("Error response");
                                }

                                final JSONObject resp = new JSONObject(response);
                                String status = resp.getString("status");
                                // Callers read any fields they need from the full response object,
                                // not just the status.
                                callback.onResult(resp);

                                if (status.equals("success")) {

                                }

                            } catch (Exception error) {
                                // Reached for a missing body, a non-success status or JSON that
                                // cannot be parsed.
                                ToastHelper.showToast(context, "Error Response !!");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network failure shows the same toast as a bad response, and the loader is
                    // hidden at the end of this handler.
                    ToastHelper.showToast(context, "Error Response !!");
                    try {
                        final JSONObject resp = new JSONObject("");
                        callback.onResult(resp);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    LoadingDialog.getInstance().hideLoader();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // For a POST, Volley calls getParams to build the request body and
                    // form-encodes this map.
                    return postParams;
                }

                /** Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The header named "token" carries whatever token string the caller passed in.
                    headers.put("token", token);
                    return headers;
                }
            };

            // set default retry policy, in case a timeout occurs
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }

        /**
         * Confirms the code the user typed against the session started by the SMS request. It
         * posts the user id, session code and both phone parts. On a "success" status it saves the
         * phone number to Firebase and then calls back with the response. Every failure is
         * reported as an invalid OTP. The timeout is 50 s with no retry.
         */
        public static void verifyOtp(Context context, String token, String userId, String sessionCode, String phoneFirst, String phoneLast, final PhoneStatusCallback callback) {

            LoadingDialog.getInstance().showLoader(context, "");

            final HashMap<String, String> postParams = ApiConfig.Requests.RequestBodies.buildVerifyParams(userId, sessionCode, phoneFirst, phoneLast);

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.Endpoints.getSmsConfirmUrl(),
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                // hide loading dialog
                                LoadingDialog.getInstance().hideLoader();

                                if (!ResponseValidator.isSuccessResponse(response)) {
                                    throw new Exception("Error response");
                                }

                                final JSONObject resp = new JSONObject(response);

                                // check if status response is success
                                if (resp.getString("status").equals("success")) {

                                    // The two parts are joined with no separator, so "44" and
                                    // "7000" are stored as "447000". This save happens before the
                                    // callback runs.
                                    FirebaseDataService.savePhoneNumber(userId, phoneFirst + phoneLast);
                                    callback.onResult(resp);
                                }

                            } catch (Exception error) {
                                // A non-success status or unparseable body is shown as an invalid
                                // code and the callback is not called.
                                ToastHelper.showToast(context, "Invalid OTP !!");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network failures show the same "Invalid OTP" text as a rejected
                            // code.
                            ToastHelper.showToast(context, "Invalid OTP !!");
                            try {
                                final JSONObject resp = new JSONObject("");
                                callback.onResult(resp);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            LoadingDialog.getInstance().hideLoader();

                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form-encoded by Volley as the POST body.
                    return postParams;
                }

                 /* Passing some request headers* */
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    // The header named "token" carries the token passed in by the caller.
                    return headers;
                }
            };

            // set default retry policy, in case a timeout occurs
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }

        /**
         * Requests a password reset for a username. Unlike the other posts, it sends the map as a
         * JSON body and lets Volley parse the reply as a JSONObject. The callback fires only for a
         * "success" status. An "error" status toasts the server's message. Any other non-empty
         * status only hides the loader.
         */
        public static void requestPasswordReset(Context context, String username, final PasswordResetCallback callback) {

            // The loader is hidden on every path: the success path hides it before checking the
            // status, and the catch and the error listener hide it as well.
            LoadingDialog.getInstance().showLoader(context, "");

            // initialize post parameters
            final HashMap<String, String> params = ApiConfig.Requests.RequestBodies.buildUsernameParams(username);

            // Request a JSON response from the provided URL.
            JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.Endpoints.getResetPasswordUrl(), new JSONObject(params),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {

                            try {

                                // This check needs only a present, non-empty status, so "error"
                                // and other values get past it and are sorted below.
                                if (!ResponseValidator.isValidResponse(response)) {
                                    throw new Exception("Error: Response not received from Server.");
                                }

                                // Read before the loader is hidden, so an invalid response skips
                                // that hide and relies on the catch to hide it.
                                String status = response.getString("status");

                                // hide loader
                                LoadingDialog.getInstance().hideLoader();

                                // check if status response is error
                                if (status.equals("error")) {
                                    // The server's message becomes the toast text through the
                                    // catch; if the response has no "message" key, the
                                    // JSONException text is shown instead.
                                    throw new Exception(response.getString("message"));
                                }

                                // check if status response is success
                                if (status.equals("success")) {
                                    // The return keeps the method from falling through once the
                                    // callback has run.
                                    callback.onResult(response);
                                    return;
                                }

                            } catch (Exception error) {
                                // Shows whichever message the exception carries, whether from the
                                // server or from the validation above.
                                ToastHelper.showToast(context, error.getMessage());
                                LoadingDialog.getInstance().hideLoader();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures do not call the callback.
                    ToastHelper.showToast(context, "Error Response !!");
                    LoadingDialog.getInstance().hideLoader();
                }
            });

            // set default retry policy, in case a timeout occurs
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }

        /**
         * Tells the backend that the user declined phone verification. The user id comes from the
         * preference stored by completeSignIn, so this must run after sign-in has saved it. The
         * post carries the token header, and the callback fires only for a "success" status. The
         * timeout is 50 s with no retry.
         */
        public static void declinePhoneVerification(Context context, String token, final PhoneStatusCallback callback) {

            LoadingDialog.getInstance().showLoader(context, "");

            // get users id
            String userId = ApiConfig.UserPrefs.getUserId(context);

            // Only the stored user id goes into the form body.
            final HashMap<String, String> postParams = ApiConfig.Requests.RequestBodies.buildDeclinedParams(userId);

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.Endpoints.smsStatusUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                // hide loading dialog
                                LoadingDialog.getInstance().hideLoader();

                                // A null body, a missing or empty status, or any status other than
                                // "success" throws here and ends in the toast below.
                                if (!ResponseValidator.isSuccessResponse(response)) {
                                    throw new Exception("Error response");
                                }

                                final JSONObject resp = new JSONObject(response);
                                // check if status response is success
                                if (resp.getString("status").equals("success")) {

                                    // Any other outcome after validation is shown as an error
                                    // response by the catch.
                                    callback.onResult(resp);
                                }

                            } catch (Exception error) {
                                // Shown for rejected or unparseable responses; the loader was
                                // already hidden at the start of the listener.
                                ToastHelper.showToast(context, "Error Response !!");
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures show the same toast, and the loader is hidden at the end of
                    // this handler.
                    ToastHelper.showToast(context, "Error Response !!");
                    try {
                        final JSONObject resp = new JSONObject("");
                        callback.onResult(resp);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    LoadingDialog.getInstance().hideLoader();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form-encoded by Volley as the POST body.
                    return postParams;
                }

                /** Passing some request headers* */

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("token", token);
                    // The header named "token" carries the token passed in by the caller.
                    return headers;
                }
            };

            // set default retry policy, in case a timeout occurs
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }

        /**
         * Posts the registration fields to the user endpoint with the token header. It does not
         * show the loader, but it hides it in both listeners, which closes the one that the
         * sign-in screen has open. The callback receives the parsed response only for a "success"
         * status; other failures show a toast. The timeout is 50 s with no retry.
         */
        public static void submitForm(Context context, final HashMap<String, String> postParams, String token, final UserRegistrationCallback callback) {

            // url to post our data
            String phpUrl = ApiConfig.Endpoints.getUserUrl();

            // Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, phpUrl,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                // hide loading dialog
                                LoadingDialog.getInstance().hideLoader();

                                // A non-success status means completeSignIn's callback does not
                                // run, so no preferences are stored and Home does not open.
                                if (!ResponseValidator.isSuccessResponse(response)) {
                                    throw new Exception("Error response");
                                }

                                final JSONObject resp = new JSONObject(response);
                                // check if status response is success
                                if (resp.getString("status").equals("success")) {

                                    // This is the call that lets completeSignIn store the session
                                    // and open the home screen.
                                    callback.onResult(resp);
                                }

                            } catch (Exception error) {
                                // Reached for a missing body, a non-success status or JSON that
                                // cannot be parsed.
                                ToastHelper.showToast(context, "Error Response !!");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network failure the toast is shown first and the loader is
                            // hidden at the end of this handler.
                            ToastHelper.showToast(context, "Error Response !!");
                            try {
                                final JSONObject resp = new JSONObject("");
                                callback.onResult(resp);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            LoadingDialog.getInstance().hideLoader();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    // The map comes from the caller, and Volley form-encodes it as the POST body.
                    return postParams;
                }

                /** Passing some request headers* */

                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // The header carries the Firebase ID token that completeSignIn fetched before
                    // calling this method.
                    headers.put("token", token);
                    return headers;
                }
            };

            // set default retry policy, in case a timeout occurs
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, (float) 1.0));

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }

    }

}

/*
 * Wraps the Stripe card flow: turning a card into a token, looking up or creating the Stripe
 * customer kept under the user's record, attaching a card source to that customer, and checking
 * for a saved card before a general parking spot is booked. Each entry point first shows the
 * shared LoadingDialog singleton, and the async result handlers hide it again. Customer lookups
 * chain the customer repository into a Retrofit service built on the spot from
 * StripeUrls.BASE_URL. Card sources go through the app's Volley queue instead. Results reach
 * callers through small single-method callback interfaces.
 */
package com.dorbevan.parqyt.stripe.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import okhttp3.ResponseBody;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.google.firebase.database.DataSnapshot;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.android.Stripe;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.RequestManager;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.stripe.payment.callback.CustomerCallback;
import com.dorbevan.parqyt.stripe.payment.callback.IdCallback;
import com.dorbevan.parqyt.stripe.payment.callback.StringCallback;
import com.dorbevan.parqyt.stripe.payment.callback.TokenCallback;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model.request.RequestPayload;
import com.dorbevan.parqyt.model.request.UserInfo;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;

import retrofit2.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StripePaymentHelper {

    /**
     * The card is validated locally before any network call. A null or invalid card only closes
     * the loader, so the caller gets no callback for it. A valid card is tokenized with the
     * publishable key, and a tokenization error is shown as a toast with the exception message.
     */
    public static void confirmStripePayment(final Context context, Card cardModel, final TokenCallback callback) {
        LoadingDialog.getInstance().showLoader(context, "");
        if (cardModel == null || !cardModel.validateCard()) {
            LoadingDialog.getInstance().hideLoader();
        } else if (cardModel.validateCard()) {
            Stripe stripe = new Stripe(context, ApiConfig.StripeKeys.getStripePublishableKey(context));
            // The SDK creates the token asynchronously; both result paths hide the loader before
            // reporting.
            stripe.createToken(cardModel, new com.stripe.android.TokenCallback() {
                @Override
                public void onSuccess(Token token) {
                    LoadingDialog.getInstance().hideLoader();
                    callback.onTokenCreated(token);
                }

                @Override
                public void onError(Exception e) {
                    LoadingDialog.getInstance().hideLoader();
                    ToastHelper.showToast(context, e.getMessage());
                }
            });
        }
    }

    /**
     * Resolves the user's Stripe customer id from the repository, then fetches that customer
     * together with its card sources. If the repository reports no record, the callback is
     * answered at once with a CardSources parsed from a literal, whose data list is empty rather
     * than null.
     */
    public static void fetchCustomer(final Context context, final CustomerCallback callback) {

        LoadingDialog.getInstance().showLoader(context, "");

        CustomerRepository.loadCustomerId(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean status, DataSnapshot dataSnapshot) {
                if (status) {
                    // The snapshot is cast to a string map. Without a CusId key, cusId stays the
                    // empty string and the lookup is still sent with it.
                    HashMap<String, String> customerInfo = (HashMap<String, String>) dataSnapshot.getValue();
                    String cusId = "";

                    if (customerInfo.containsKey("CusId")) {
                        cusId = customerInfo.get("CusId");
                    }
                    // Must be assigned before createService, which reads this static when it
                    // builds Retrofit.
                    StripeConfig.baseUrl = StripeUrls.BASE_URL;

                    ApiClientFactory factory = new ApiClientFactory();
                    ParqytApi apiService = factory.createService();

                    String token = "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context);
                    apiService.getCustomer(token, cusId).enqueue(new Callback<CardSources>() {
                        @Override
                        public void onResponse(retrofit2.Call<CardSources> call, retrofit2.Response<CardSources> response) {
                            // For a non-2xx reply, response.body() is null, so sources arrive as
                            // null while status is still true. If the callback itself throws, the
                            // catch calls it a second time with null.
                            try {
                                LoadingDialog.getInstance().hideLoader();
                                CardSources sources = response.body();
                                callback.onCustomerLoaded(true, sources);
                            } catch (Exception e) {
                                LoadingDialog.getInstance().hideLoader();
                                callback.onCustomerLoaded(true, null);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<CardSources> call, Throwable t) {
                            LoadingDialog.getInstance().hideLoader();
                        }
                    });
                } else {
                    LoadingDialog.getInstance().hideLoader();
                    // Gson builds the no-customer result from the literal, so sources.data is an
                    // empty list.
                    callback.onCustomerLoaded(true, new com.google.gson.Gson().fromJson("{\"sources\":{\"data\":[]}}", CardSources.class));
                }
            }
        });
    }

    /**
     * Builds a customer-create payload with the user's id and email as metadata, the given source
     * and a fixed description. It posts the payload through Retrofit and hands the new customer's
     * id from the JSON reply to the callback.
     */
    public static void createCustomer(final Context context, String sourceId, final StringCallback callback) {

        LoadingDialog.getInstance().showLoader(context, "");

        RequestPayload requestPayload = new RequestPayload();
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(ApiConfig.UserPrefs.getUserId(context));
        userInfo.setEmail(ApiConfig.UserPrefs.getEmail(context));

        requestPayload.setMetadata(userInfo);
        requestPayload.setSource(sourceId);
        requestPayload.setDescription("Customer for Parqyt");

        // Same ordering as in fetchCustomer: the factory reads this field when building the
        // service.
        StripeConfig.baseUrl = StripeUrls.BASE_URL;

        ApiClientFactory factory = new ApiClientFactory();
        ParqytApi apiService = factory.createService();

        String authorization = "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context);

        apiService.createStripeCustomer(authorization, requestPayload).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                try {
                    LoadingDialog.getInstance().hideLoader();
                    // The id is parsed from the JSON body before the callback runs. A null body
                    // (non-2xx) or a reply without an id throws into the empty catch, so the
                    // callback is not reached.
                    String cusId = new org.json.JSONObject(response.body().string()).getString("id");
                    callback.onResult(cusId);
                    Log.e("onResponse: ", response.body().string());
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    /**
     * Runs before a general parking spot is booked. It checks that the user has a Stripe customer
     * with at least one card, and that the spot's provider passes verifyCustomer. Once the spot is
     * loaded, every path that stops the booking sets the spot's isProceeding flag to false. The
     * no-customer, no-card and unreadable-reply paths also open SaveCard with request code 3000. A
     * failed provider check or a network failure reports false to the callback instead.
     */
    public static void checkSavedCard(final Context context, final String sourceId, final String spotId, final ValueResultCallback callback) {

        LoadingDialog.getInstance().showLoader(context, "");

        FirebaseDataService.fetchGeneralParkingSpot(context, spotId, new ValueResultCallback() {
            @Override
            public void onResult(Boolean status, DataSnapshot dataSnapshot) {
                if (status) {

                    // The spot record is cast to a raw map. String.valueOf turns a missing
                    // ProviderId into the text null rather than throwing.
                    HashMap spotData = (HashMap) dataSnapshot.getValue();

                    final String providerId = String.valueOf(spotData.get("ProviderId"));

                    CustomerRepository.loadCustomerId(context, new ValueResultCallback() {
                        @Override
                        public void onResult(Boolean status, DataSnapshot dataSnapshot) {
                            LoadingDialog.getInstance().showLoader(context, "");

                            if (status) {
                                HashMap<String, String> customerInfo = (HashMap<String, String>) dataSnapshot.getValue();
                                String cusId = "";

                                if (customerInfo.containsKey("CusId")) {
                                    cusId = customerInfo.get("CusId");
                                }

                                StripeConfig.baseUrl = StripeUrls.BASE_URL;

                                ApiClientFactory factory = new ApiClientFactory();
                                ParqytApi apiService = factory.createService();

                                String token = "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context);
                                apiService.getCustomer(token, cusId).enqueue(new Callback<CardSources>() {
                                    @Override
                                    public void onResponse(retrofit2.Call<CardSources> call, retrofit2.Response<CardSources> response) {
                                        // A null body, null sources or null data list throws
                                        // inside this block and lands in the catch, which takes
                                        // the same route as having no card.
                                        try {

                                            // No saved card: release the spot and ask the user to add one
                                            if (response.body().getSources().getData().size() == 0) {
                                                com.google.firebase.database.DatabaseReference databaseRef = DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(spotId);
                                                LoadingDialog.getInstance().hideLoader();
                                                databaseRef.child("isProceeding").setValue(false);
                                                ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);

                                            } else {

                                                // With a card on file, the spot's provider must also
                                                // pass verifyCustomer. On success, that snapshot is
                                                // forwarded to the caller unchanged.
                                                CustomerRepository.verifyCustomer(context, providerId, new ValueResultCallback() {
                                                    @Override
                                                    public void onResult(Boolean status, DataSnapshot dataSnapshot) {
                                                        if (status) {
                                                            callback.onResult(true, dataSnapshot);
                                                        } else {

                                                            com.google.firebase.database.DatabaseReference databaseRef = DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(spotId);

                                                            databaseRef.child("isProceeding").setValue(false);
                                                            callback.onResult(false, null);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (Exception e) {
                                            LoadingDialog.getInstance().hideLoader();
                                            DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(spotId).child("isProceeding").setValue(false);
                                            ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);
                                        }
                                    }

                                    @Override
                                    public void onFailure(retrofit2.Call<CardSources> call, Throwable t) {
                                        LoadingDialog.getInstance().hideLoader();
                                        DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(spotId).child("isProceeding").setValue(false);
                                        callback.onResult(false, null);
                                    }
                                });
                            } else {
                                // A missing customer record is handled like having no saved card:
                                // release the spot and open SaveCard.
                                LoadingDialog.getInstance().hideLoader();

                                com.google.firebase.database.DatabaseReference databaseRef = DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(spotId);

                                databaseRef.child("isProceeding").setValue(false);

                                ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);
                            }
                        }
                    });
                } else {
                    // If the spot itself cannot be loaded, only the loader is closed. isProceeding
                    // is left as it was and the callback is not called.
                    LoadingDialog.getInstance().hideLoader();
                }
            }
        });
    }

    /**
     * Posts a form whose source field holds the token to the customer's URL from StripeUrls. The
     * request goes through the app's shared Volley queue, and the id from the JSON reply is handed
     * to the callback.
     */
    public static void createCardSource(final Context context, String customerId, String token, final IdCallback callback) {

        LoadingDialog.getInstance().showLoader(context, "");

        // Built once, outside the request, so getParams returns the same map each time Volley asks
        // for it.
        final HashMap<String, String> params = SourceParams.buildSourceParams(token);

        StringRequest request = new StringRequest(Request.Method.POST, StripeUrls.customerUrl(customerId),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            LoadingDialog.getInstance().hideLoader();
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without an id still reaches the callback, with an empty
                            // string; only a body that is not valid JSON skips the callback.
                            String stripeId = "";
                            try {
                                stripeId = jsonObject.getString("id");
                            } catch (Exception ignored) {

                            }

                            callback.onIdReceived(stripeId);

                        } catch (Exception ignored) {

                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                // Error replies show a fixed toast and close the loader; the callback is not
                // called.
                ToastHelper.showToast(context, "Error Response !!");
                LoadingDialog.getInstance().hideLoader();
            }
        }) {
            // For a POST StringRequest, Volley form-encodes this map as the request body.
            @Override
            public Map<String, String> getParams() {
                return getSourceParams();
            }

            public HashMap<String, String> getSourceParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context));
                return headers;
            }
        };
        // Allows 50000 ms for the attempt, with zero retries and a backoff multiplier of 1.0, so
        // Volley does not resend the POST after a timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, 1.0f));
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Wraps the token as the single source form field for the attach-source request.
     */
    public static class SourceParams {
        public static HashMap<String, String> buildSourceParams(String token) {

            try {
                HashMap<String, String> sourceParams = new HashMap<>();
                sourceParams.put("source", token);
                return sourceParams;

            } catch (Exception ignored) {

            }
            return null;

        }
    }

    /**
     * Stripe endpoint URLs; BASE_URL and CUSTOMERS_URL are public statics that the block below may
     * rewrite when the class loads.
     */
    public static class StripeUrls {
        public static String BASE_URL = "https://api.stripe.com/v1/";
        public static String CUSTOMERS_URL = "https://api.stripe.com/v1/customers/";
        /**
         * Unlike the two URLs above, CHARGES_URL is not redirected by the server property.
         */
        public static String CHARGES_URL = "https://api.stripe.com/v1/charges";

        static {
            // The setting read by ApiConfig.buildBaseUrl() points Stripe's REST calls at the same server.
            if (System.getProperty("parqyt.server") != null) {
                // For a property value S, BASE_URL becomes S followed by stripe/v1/. S needs a
                // trailing slash, because nothing is inserted between the two.
                BASE_URL = System.getProperty("parqyt.server") + "stripe/v1/";
                // Derived from the new BASE_URL so that both constants stay on the same host.
                CUSTOMERS_URL = BASE_URL + "customers/";
            }
        }

        /**
         * Appends the id directly, relying on the trailing slash already in CUSTOMERS_URL: an id
         * cus_1 yields CUSTOMERS_URL followed by cus_1.
         */
        public static String customerUrl(String id) {

            return CUSTOMERS_URL + id;
        }
    }
}

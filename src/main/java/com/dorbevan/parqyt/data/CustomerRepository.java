/*
 * Answers whether the current user has payment set up. It reads single snapshots from Firebase
 * Realtime Database and, for a customer with a stored CusId, asks the Stripe API for that
 * customer's saved card sources. All methods are static and asynchronous and report through
 * ValueResultCallback as a boolean plus a snapshot, which is often null. The user id comes from
 * ApiConfig.UserPrefs, where email sign-in stores it. Stripe lookups set the shared static
 * StripeConfig.baseUrl before building a client.
 */
package com.dorbevan.parqyt.data;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.StripeConfig;

import retrofit2.Callback;

import java.util.HashMap;
import java.util.List;

public class CustomerRepository {

    /**
     * Shows the loader and reads the current user's customer payment node once. It reports true
     * with the snapshot only when the node exists and holds a non-empty CusId; otherwise it
     * reports false with null. On a database error only a toast is shown, and the callback is
     * never called.
     */
    public static void loadCustomerId(final Context context, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.customerPaymentQuery(ApiConfig.UserPrefs.getUserId(context))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        LoadingDialog.getInstance().hideLoader();

                        if(dataSnapshot.exists()){
                            // The cast requires the node to be an object with child keys, not a
                            // single value.
                            HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                            // For example, {CusId: ""} and a node with no CusId both give false.
                            // The cast also expects CusId to be a string.
                            boolean cusId = value.containsKey("CusId") ?
                                    !StringUtils.isEmpty((String) value.get("CusId"))
                                    : false;

                            if(cusId){
                                callback.onResult(true, dataSnapshot);
                            }
                            else{
                                callback.onResult(false, null);
                            }
                        }
                        else{
                            callback.onResult(false, null);
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                        ToastHelper.showToast(context, databaseError.getMessage());
                        LoadingDialog.getInstance().hideLoader();
                    }
                });
    }


    /**
     * Applies the same CusId check as loadCustomerId, but for an explicit key, then looks the
     * customer up in Stripe. The result is true only if Stripe returns at least one card source,
     * and no path returns a snapshot.
     */
    public static void verifyCustomer(final Context context, String key, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.customerPaymentQuery(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                    boolean cusId = value.containsKey("CusId") ?
                            !StringUtils.isEmpty((String) value.get("CusId"))
                            : false;

                    if(cusId){
                        String customerId = value.containsKey("CusId") ?
                                (String) value.get("CusId") : "";

                        // Set before createService is called. The field is static, so the value
                        // stays in place for every later reader of StripeConfig.
                        StripeConfig.baseUrl = StripePaymentHelper.StripeUrls.BASE_URL;

                        ApiClientFactory apiClientFactory = new ApiClientFactory();
                        // The first argument is the stored Stripe key prefixed with "Bearer ".
                        retrofit2.Call<CardSources> sourcesCall = apiClientFactory.createService().getCustomer(
                                "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context),
                                customerId);
                        // enqueue runs the request off the calling thread; on Android, Retrofit
                        // delivers onResponse and onFailure on the main thread.
                        sourcesCall.enqueue(new Callback<CardSources>() {
                            @Override
                            public void onResponse(retrofit2.Call<CardSources> call, retrofit2.Response<CardSources> response) {
                                // A null body (as with a non-2xx response) or missing sources
                                // throws inside the try and is reported as false, the same as an
                                // empty list. One or more cards gives true.
                                try{
                                    CardSources newCard = response.body();
                                    List<?> cards = newCard.getSources().getData();
                                    if(cards.size() == 0)
                                        callback.onResult(false, null);
                                    else
                                        callback.onResult(true, null);

                                }catch (Exception  e){
                                    callback.onResult(false, null);
                                }

                            }

                            @Override
                            public void onFailure(retrofit2.Call<CardSources> call, Throwable t) {
                                // Network and conversion failures also map to false, so callers
                                // cannot tell an error apart from a customer with no cards.
                                callback.onResult(false, null);
                            }
                        });
                    }
                    else{
                        callback.onResult(false, null);
                    }
                }
                else{
                    callback.onResult(false, null);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                ToastHelper.showToast(context, databaseError.getMessage());
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    /**
     * Reads the User node for the stored user id and reports whether a phoneDeclined child exists.
     * Its value is not inspected, so a stored false still yields true. The snapshot is passed back
     * whenever the node exists, and a database error leaves the callback uncalled.
     */
    public static void checkPhoneDeclined(Context context, final ValueResultCallback callback){
        DatabaseQueries.firebaseRootQuery().child("User").child(ApiConfig.UserPrefs.getUserId(context))
                .addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if(dataSnapshot.exists()){
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                    try{
                        Object decl = value.get("phoneDeclined");
                        if(decl!=null)
                            callback.onResult(true, dataSnapshot);
                        else
                            callback.onResult(false, dataSnapshot);

                    }catch (Exception e){
                        callback.onResult(false, dataSnapshot);
                    }

                }
                else{
                    callback.onResult(false,null);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

            }
        });
    }


    /**
     * Reports true with the snapshot when Payment/Provider/<userId> exists, and false with null
     * otherwise. The node's contents are not checked, and a database error leaves the callback
     * uncalled.
     */
    public static void loadPaymentProvider(Context context, final ValueResultCallback callback){
        DatabaseQueries.firebaseRootQuery().child("Payment").child("Provider")
                .child(ApiConfig.UserPrefs.getUserId(context))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if(dataSnapshot.exists()){
                            callback.onResult(true, dataSnapshot);
                        }
                        else{
                            callback.onResult(false, null);
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {

                    }
                });
    }

    /**
     * Chains loadCustomerId with the Stripe card lookup for the current user. The result is true
     * only when a CusId is stored and Stripe lists at least one card source. The loader is shown
     * here, hidden by loadCustomerId after its read, shown again for the Stripe call, and hidden
     * on every outcome.
     */
    public static void initCustomerSession(final Context context, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        loadCustomerId(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean registered, DataSnapshot dataSnapshot) {
                if(registered){
                    LoadingDialog.getInstance().showLoader(context, "");
                    // dataSnapshot is non-null here, because loadCustomerId passes it whenever
                    // registered is true.
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.getValue();
                    String customerId = value.containsKey("CusId") ?
                            (String) value.get("CusId") : "";

                    StripeConfig.baseUrl = StripePaymentHelper.StripeUrls.BASE_URL;

                    ApiClientFactory apiClientFactory = new ApiClientFactory();
                    retrofit2.Call<CardSources> sourcesCall = apiClientFactory.createService().getCustomer(
                            "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context),
                            customerId);
                    sourcesCall.enqueue(new Callback<CardSources>() {
                        @Override
                        public void onResponse(retrofit2.Call<CardSources> call, retrofit2.Response<CardSources> response) {
                            // Same mapping as in verifyCustomer: a null body or missing sources
                            // reach the catch and give false, zero cards give false, and any card
                            // gives true.
                            try{
                                LoadingDialog.getInstance().hideLoader();
                                CardSources newCard = response.body();
                                List<?> cards = newCard.getSources().getData();
                                if(cards.size() == 0)
                                    callback.onResult(false, null);
                                else
                                    callback.onResult(true, null);

                            }catch (Exception  e){
                                LoadingDialog.getInstance().hideLoader();
                                callback.onResult(false, null);
                            }

                        }

                        @Override
                        public void onFailure(retrofit2.Call<CardSources> call, Throwable t) {
                            LoadingDialog.getInstance().hideLoader();
                            callback.onResult(false, null);
                        }
                    });
                }
                else{
                    LoadingDialog.getInstance().hideLoader();
                    callback.onResult(false, null);
                }

            }
        });
    }
}

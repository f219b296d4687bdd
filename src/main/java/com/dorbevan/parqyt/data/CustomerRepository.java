package com.dorbevan.parqyt.data;

import android.content.Context;

import com.google.firebase.a.a_2;
import com.google.firebase.a.o;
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

import d.d_2;

import java.util.HashMap;
import java.util.List;

public class CustomerRepository {

    public static void loadCustomerId(final Context context, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.customerPaymentQuery(ApiConfig.UserPrefs.getUserId(context))
                .a(new o() {
                    @Override
                    public void a(a_2 dataSnapshot) {
                        LoadingDialog.getInstance().hideLoader();

                        if(dataSnapshot.a()){
                            HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.b();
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
                    public void a(com.google.firebase.a.b_2 databaseError) {
                        ToastHelper.showToast(context, databaseError.b());
                        LoadingDialog.getInstance().hideLoader();
                    }
                });
    }


    public static void verifyCustomer(final Context context, String key, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.customerPaymentQuery(key).a(new o() {
            @Override
            public void a(a_2 dataSnapshot) {

                if(dataSnapshot.a()){
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.b();
                    boolean cusId = value.containsKey("CusId") ?
                            !StringUtils.isEmpty((String) value.get("CusId"))
                            : false;

                    if(cusId){
                        String customerId = value.containsKey("CusId") ?
                                (String) value.get("CusId") : "";

                        StripeConfig.baseUrl = StripePaymentHelper.StripeUrls.BASE_URL;

                        ApiClientFactory apiClientFactory = new ApiClientFactory();
                        d.b_2<CardSources> sourcesCall = apiClientFactory.createService().getCustomerSources(
                                "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context),
                                customerId);
                        sourcesCall.a(new d_2<CardSources>() {
                            @Override
                            public void a(d.b_2<CardSources> call, d.l<CardSources> response) {
                                try{
                                    CardSources newCard = response.a();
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
                            public void a(d.b_2<CardSources> call, Throwable t) {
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
            public void a(com.google.firebase.a.b_2 databaseError) {
                ToastHelper.showToast(context, databaseError.b());
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    public static void checkPhoneDeclined(Context context, final ValueResultCallback callback){
        DatabaseQueries.firebaseRootQuery().a("User").a(ApiConfig.UserPrefs.getUserId(context))
                .a(new o() {
            @Override
            public void a(a_2 dataSnapshot) {

                if(dataSnapshot.a()){
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.b();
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
            public void a(com.google.firebase.a.b_2 databaseError) {

            }
        });
    }


    public static void loadPaymentProvider(Context context, final ValueResultCallback callback){
        DatabaseQueries.firebaseRootQuery().a("Payment").a("Provider")
                .a(ApiConfig.UserPrefs.getUserId(context))
                .a(new o() {
                    @Override
                    public void a(a_2 dataSnapshot) {
                        if(dataSnapshot.a()){
                            callback.onResult(true, dataSnapshot);
                        }
                        else{
                            callback.onResult(false, null);
                        }
                    }

                    @Override
                    public void a(com.google.firebase.a.b_2 databaseError) {

                    }
                });
    }

    public static void initCustomerSession(final Context context, final ValueResultCallback callback){
        LoadingDialog.getInstance().showLoader(context, "");
        loadCustomerId(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean registered, a_2 dataSnapshot) {
                if(registered){
                    LoadingDialog.getInstance().showLoader(context, "");
                    HashMap<String, Object> value = (HashMap<String, Object>) dataSnapshot.b();
                    String customerId = value.containsKey("CusId") ?
                            (String) value.get("CusId") : "";

                    StripeConfig.baseUrl = StripePaymentHelper.StripeUrls.BASE_URL;

                    ApiClientFactory apiClientFactory = new ApiClientFactory();
                    d.b_2<CardSources> sourcesCall = apiClientFactory.createService().getCustomerSources(
                            "Bearer " + ApiConfig.StripeKeys.getStripeSecretKey(context),
                            customerId);
                    sourcesCall.a(new d_2<CardSources>() {
                        @Override
                        public void a(d.b_2<CardSources> call, d.l<CardSources> response) {
                            try{
                                LoadingDialog.getInstance().hideLoader();
                                CardSources newCard = response.a();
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
                        public void a(d.b_2<CardSources> call, Throwable t) {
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

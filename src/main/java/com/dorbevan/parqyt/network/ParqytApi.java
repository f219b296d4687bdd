/*
 * Declares the Retrofit endpoints the app calls: parking lot and general parking confirmations,
 * payment review, lot create, update, list and delete, a Stripe Connect check, and Stripe customer
 * create and fetch. The customer calls carry an Authorization header and the rest carry a token
 * header. Retrofit resolves each relative path against whatever base URL the factory was built
 * with.
 */
package com.dorbevan.parqyt.network;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.model3.ParkingSession;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model.request.PaymentReviewDetailsRequest;
import com.dorbevan.parqyt.model.request.RequestPayload;
import com.dorbevan.parqyt.model.request.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

public interface ParqytApi {

    @POST("parking/search/lot/confirm")
    Call<ResponseBody> confirmParkingLot(@Header("token") String token, @Body ParkingSession session);

    @POST("generalparking/confirm")
    Call<ResponseBody> confirmGeneralParking(@Header("token") String token, @Body DailyBookingRequest booking);

    /**
     * reviewPayment and reviewPaymentDetails post to the same path and differ only in the body
     * type Gson serializes.
     */
    @POST("payment/review")
    Call<ResponseBody> reviewPayment(@Header("token") String token, @Body UserInfo userInfo);

    @POST("payment/review")
    Call<ResponseBody> reviewPaymentDetails(@Header("token") String token, @Body PaymentReviewDetailsRequest request);

    /**
     * Gson sends the RequestPayload as JSON. The authorization argument is the whole header value,
     * which callers build as Bearer followed by a key.
     */
    @POST("customers")
    Call<ResponseBody> createStripeCustomer(@Header("Authorization") String authorization, @Body RequestPayload requestModel);

    @GET("payment/stripe/check-connect")
    Call<ResponseBody> checkStripeConnect(@Header("token") String token, @Query("uid") String uid);

    @DELETE("generalparking/lots/{id}")
    Call<ResponseBody> deleteLot(@Header("token") String token, @Path("id") String id, @Query("uid") String uid);

    /**
     * Multipart form: each file part is sent as given, each map entry becomes a named text part,
     * and the id fills the path segment.
     */
    @Multipart
    @POST("generalparking/lots/{id}")
    Call<ResponseBody> updateLot(@Header("token") String token, @Path("id") String id, @Part List<MultipartBody.Part> fileParts, @PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("generalparking/create_lot")
    Call<ResponseBody> createLot(@Header("token") String token, @Part List<MultipartBody.Part> fileParts, @PartMap Map<String, RequestBody> params);

    @GET("generalparking/lots")
    Call<ResponseBody> listLots(@Header("token") String token, @Query("uid") String uid);

    /**
     * The only endpoint typed to a model: Gson maps the customer JSON straight into CardSources
     * instead of returning a raw body.
     */
    @GET("customers/{uid}")
    Call<CardSources> getCustomer(@Header("Authorization") String authorization, @Path("uid") String customerId);
}

package com.dorbevan.parqyt.api;

import static com.dorbevan.parqyt.TestUsers.await;
import static com.dorbevan.parqyt.TestUsers.saveCard;
import static com.dorbevan.parqyt.TestUsers.signedIn;
import static org.junit.Assert.*;

import android.content.Context;

import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.model.request.PaymentReviewDetailsRequest;
import com.dorbevan.parqyt.model.request.UserInfo;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.model2.UserProfile;
import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.model3.ParkingSession;
import com.dorbevan.parqyt.model3.PriceBreakdown;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.server.LocalServer;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.util.AppUtils;
import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;

/** One test per endpoint group, through the app's calling code against the local server (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();

    private Object next() {
        final int size = results.size();
        await(() -> results.size() > size);
        return results.get(size);
    }

    private String token() {
        FirebaseDataService.fetchIdToken(results::add);
        return (String) next();
    }

    /** As every app caller does: point Retrofit at the app server, then make the service. */
    private static ParqytApi api() {
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        return new ApiClientFactory().createService();
    }

    private static JSONObject json(Call<ResponseBody> call) throws Exception {
        return new JSONObject(call.execute().body().string());
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text"), value);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The host's lot with two spaces, open all day, posted as Add_Event_General_Form.submitSpace posts it. */
    private String createLot(ParqytApi api, String token, String uid) throws Exception {
        String week = "";
        for (String day : java.text.DateFormatSymbols.getInstance(java.util.Locale.US).getWeekdays()) {
            week += day.isEmpty() ? "[" : "{\"from\":0.0,\"weekday\":\"" + day + "\",\"to\":23.59},";
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("lot_place", text("{\"state\":\"CT\",\"city\":\"Hartford\",\"zip_code\":\"06103\","
                + "\"location\":{\"lat\":41.769,\"lon\":-72.676},\"address\":\"10 Main St\"}"));
        params.put("price", text("{\"monthly\":0.0,\"weekly\":0.0,\"hourly\":4.0,\"daily\":20.0}"));
        params.put("availability", text(week + "{}]"));
        params.put("num_spots", text("2"));
        params.put("uid", text(uid));
        api.createLot(token, Collections.singletonList(photo("frontage_image")), params).execute();
        JSONObject mine = json(api.listLots(token, uid));
        assertEquals("success", mine.getString("status"));
        return mine.getJSONObject("data").keys().next();
    }

    private static Date tomorrowAt(int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        day.set(Calendar.HOUR_OF_DAY, hour);
        return day.getTime();
    }

    private MultipartBody.Part photo(String part) throws Exception {
        File file = File.createTempFile(part, ".jpg");
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        return AppUtils.createImagePart(context, part, file, null);
    }

    /** An event lot with one free spot, in the paths Upload_Event_Image.publishListing writes. */
    private void publishEventLot(String host) {
        Map<String, Object> update = new HashMap<>();
        update.put("/Parking/Lots/lotE", map("EventId", "EventGroup_e1", "EventDate", 1798502400000L, "Price", 15.0,
                "ParkingLotId", host, "ParkingLotAddress", "5 Main St", "l", Arrays.asList(41.7685, -72.677),
                "Amenities", map("Wifi", true, "LeaveKey", false)));
        update.put("/Parking/Spots/SpotGroup_s1/", map("EventId", "EventGroup_e1", "isOccupied", false));
        update.put("/Parking/SpotsIndexing/EventGroup_e1/", map("EventId", "EventGroup_e1"));
        FirebaseDataService.updateRootChildren(context, update, results::add);
        next();
    }

    @Test
    public void userHookStoresTheAccountAndResetPasswordAnswersOnlyKnownAddresses() throws Exception {
        String uid = signedIn("ana@example.com", "Ana", "Lee");
        ApiCalls.AuthFlow.submitForm(context, ApiConfig.Requests.RequestBodies.buildRegisterParams(uid, "ana@example.com",
                "Ana", "Lee"), token(), results::add);
        assertEquals("success", ((JSONObject) next()).getString("status"));
        assertEquals("Ana", LocalTree.get("_Server/CRM/" + uid + "/first_name"));

        ApiCalls.AuthFlow.fetchUserStatus(context, "ana@example.com", results::add);
        assertEquals("success", ((JSONObject) next()).getString("status"));
        ApiCalls.AuthFlow.fetchUserStatus(context, "nobody@example.com", results::add);
        await(() -> "No account is registered with this email address.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, results.size());
    }

    @Test
    public void smsCodeSentIsTheOneCheckedAndDecliningIsStored() throws Exception {
        String uid = signedIn("ana@example.com", "Ana", "Lee");
        String token = token();
        ApiCalls.AuthFlow.registerUser(context, token, uid, "1", "5551234567", results::add);
        next();
        String code = LocalServer.sentSmsCode("5551234567");
        assertEquals(6, code.length());

        ApiCalls.AuthFlow.verifyOtp(context, token, uid, code.equals("000000") ? "111111" : "000000", "1", "5551234567", results::add);
        await(() -> "Invalid OTP !!".equals(ShadowToast.getTextOfLatestToast()));
        ApiCalls.AuthFlow.verifyOtp(context, token, uid, code, "1", "5551234567", results::add);
        assertEquals("success", ((JSONObject) next()).getString("status"));
        assertEquals("15551234567", LocalTree.get("User/" + uid + "/phoneNumber"));

        ApiCalls.AuthFlow.fetchProfile(context, token, results::add);
        next();
        assertEquals(true, LocalTree.get("User/" + uid + "/phoneDeclined"));
    }

    @Test
    public void searchesFindEventsPlacesAndEventLots() {
        LocalServer.start();
        publishEventLot("h1");
        ApiCalls.fetchItems(context, "wolf pack", "41.77", "-72.67", results::add);
        UserProfile event = ((UserProfile[]) next())[0];
        assertEquals("Hartford Wolf Pack vs. Providence Bruins", event.getLocale());
        assertEquals("1798502400000", event.getEmail());
        assertEquals("41.7685", event.getCredentials().getSecond());
        ApiCalls.fetchItems(context, "", "41.77", "-72.67", results::add);
        assertEquals(4, ((UserProfile[]) next()).length);

        ApiCalls.fetchRecords(context, "", "41.7686", "-72.6771", results::add);
        UserProfile[] here = (UserProfile[]) next();
        assertEquals(1, here.length);
        assertEquals("XL Center", here[0].getName());

        ApiCalls.fetchKeyedItems(context, "1798502400000", "41.7685", "-72.6770", results::add);
        SettingsData[] lots = (SettingsData[]) next();
        assertEquals(1, lots.length);
        assertEquals("lotE", lots[0].key);
        assertEquals("15.0", lots[0].getDate());
        assertTrue(lots[0].getFlags().getFourth());
        ApiCalls.fetchKeyedItems(context, "1807204800000", "41.7685", "-72.6770", results::add);
        assertEquals(0, ((SettingsData[]) next()).length);
    }

    @Test
    public void reviewQuotesFromTheLotsRatesAndConfirmsBookOnlyAPaidCharge() throws Exception {
        String host = signedIn("host@example.com", "Hal", "Host");
        ParqytApi api = api();
        String lotId = createLot(api, token(), host);
        publishEventLot(host);
        LocalTree.set("_Configuration/Payment/AppFeePerc", 10);
        String parker = signedIn("pat@example.com", "Pat", "Parker");
        saveCard(parker, "4242424242424242");
        String token = token();

        JSONObject quote = json(api.reviewPayment(token, new UserInfo(parker, "", lotId,
                new Gson().toJson(new PriceBreakdown(0d, 2d, 0d, 0d)), true, "hourly"))).getJSONObject("data");
        assertEquals(8.0, quote.getDouble("original_price"), 0);
        assertEquals(8.8, quote.getDouble("total"), 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        DailyBookingRequest booking = new DailyBookingRequest(parker, "", "", quote.getString("order_id"),
                format.format(tomorrowAt(10)), format.format(tomorrowAt(12)));
        // An unpaid charge has no body: the app's pay screen falls into its catch.
        assertNull(api.confirmGeneralParking(token, booking).execute().body());
        LocalServer.chargesPaid = true;
        try {
            JSONObject booked = json(api.confirmGeneralParking(token, booking));
            assertEquals("success", booked.getString("status"));
            assertEquals("Hal Host", booked.getJSONObject("data").getJSONObject("host").getString("name"));
            assertNotNull(booked.getJSONObject("data").getString("confirmation_no"));

            JSONObject eventQuote = json(api.reviewPaymentDetails(token, new PaymentReviewDetailsRequest(parker, "", "lotE")))
                    .getJSONObject("data");
            assertEquals(15.0, eventQuote.getDouble("original_price"), 0);
            JSONObject eventBooked = json(api.confirmParkingLot(token, new ParkingSession(parker, "1798502400000",
                    "Wolf Pack", eventQuote.getString("order_id"), "lotE", "0", "0")));
            assertEquals("success", eventBooked.getString("status"));
        } finally {
            LocalServer.chargesPaid = false;
        }
        assertEquals(true, LocalTree.get("Parking/Spots/SpotGroup_s1/isOccupied"));
        assertEquals(2, ((Map<?, ?>) LocalTree.get("Record")).size());
    }

    @Test
    public void hostLotIsCreatedListedFoundUpdatedAndDeleted() throws Exception {
        String host = signedIn("host@example.com", "Hal", "Host");
        ParqytApi api = api();
        String token = token();
        assertFalse(json(api.checkStripeConnect(token, host)).getBoolean("data"));
        // Written by Stripe Connect's return to the app server, outside the app: seeded.
        LocalTree.set("Payment/Provider/" + host + "/AccountId", "acct_1");
        assertTrue(json(api.checkStripeConnect(token, host)).getBoolean("data"));

        String lotId = createLot(api, token, host);
        ApiCalls.fetchItemList(context, String.valueOf(tomorrowAt(9).getTime()), String.valueOf(tomorrowAt(11).getTime()),
                "41.77", "-72.676", results::add);
        List<?> found = (List<?>) next();
        assertEquals(1, found.size());
        assertEquals(lotId, ((ParkingSpot) found.get(0)).getIdCode());
        assertEquals(2, ((ParkingSpot) found.get(0)).getSpots().size());

        api.updateLot(token, lotId, Collections.singletonList(photo("right_image")),
                Collections.singletonMap("uid", text(host))).execute();
        assertNotNull(LocalTree.get("GeneralParking/Lots/" + lotId + "/RightImage"));

        assertEquals("success", json(api.deleteLot(token, lotId, host)).getString("status"));
        assertEquals(0, json(api.listLots(token, host)).getJSONObject("data").length());
        assertEquals("error", json(api.deleteLot(token, lotId, host)).getString("status"));
    }

    @Test
    public void stripeCustomerIsMadeFromATokenAndListsEveryCardAdded() {
        String uid = signedIn("ana@example.com", "Ana", "Lee");
        StripePaymentHelper.confirmStripePayment(context, new Card("4242424242424242", 12, 2030, "123"), results::add);
        StripePaymentHelper.createCustomer(context, ((Token) next()).getId(), results::add);
        String customer = (String) next();
        // As SaveCard.saveCustomerId keeps it.
        DatabaseQueries.customerPaymentQuery(uid).child("CusId").setValue(customer);
        StripePaymentHelper.confirmStripePayment(context, new Card("5555555555554444", 1, 2031, "321"), results::add);
        StripePaymentHelper.createCardSource(context, customer, ((Token) next()).getId(), results::add);
        assertEquals(customer, next());

        StripePaymentHelper.fetchCustomer(context, (ok, sources) -> results.add(sources));
        CardSources cards = (CardSources) next();
        assertEquals(2, cards.getSources().getData().size());
        assertEquals("Visa", cards.getSources().getData().get(0).getBrand());
        assertEquals("4444", cards.getSources().getData().get(1).getLast4());

        CustomerRepository.verifyCustomer(context, uid, (ok, snapshot) -> results.add(ok));
        assertEquals(true, next());
        CustomerRepository.verifyCustomer(context, "no-customer", (ok, snapshot) -> results.add(ok));
        assertEquals(false, next());
    }
}

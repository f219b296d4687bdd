package com.dorbevan.parqyt.Fragments;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevan.parqyt.FilterActivity;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.model.request.UserInfo;
import com.dorbevan.parqyt.model.schedule.Coordinates;
import com.dorbevan.parqyt.model.schedule.PostalAddress;
import com.dorbevan.parqyt.model.schedule.PriceRates;
import com.dorbevan.parqyt.model.schedule.RateFlags;
import com.dorbevan.parqyt.model.schedule.SpotFeatures;
import com.dorbevan.parqyt.model.schedule.WeekdaySchedule;
import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.gms.maps.MapView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The driver's map screen (ParkFragment, Home's default page) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FindParkingTest {

    /** Downtown Hartford, between the XL Center and the Bushnell. */
    static final double LAT = 41.7660, LON = -72.6800;

    /** Home with the location permissions granted and the device at (lat, lon). */
    static Home openHome(double lat, double lon) {
        LocalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** A finger's tap on the view (down, then up); Robolectric's Activity keeps its focus apart. */
    static void tap(Home home, View view) {
        shadowOf(home).setCurrentFocus(view);
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Row i of the list, once laid out. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** The text of view id in each row the list shows. */
    static List<String> column(RecyclerView list, int id) {
        row(list, 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The markers on the map (the maps stand-in's pins, found by their titles). */
    static int markers(Home home, String title) {
        ArrayList<View> found = new ArrayList<>();
        ((MapView) home.findViewById(R.id.mapView)).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.size();
    }

    static ParqytApi api() {
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        return new ApiClientFactory().createService();
    }

    static String token() {
        final String[] token = new String[1];
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(r -> token[0] = r.getToken());
        await(() -> token[0] != null);
        return token[0];
    }

    static RequestBody text(Object value) {
        return RequestBody.create(MediaType.parse("text"), value instanceof String ? (String) value : new Gson().toJson(value));
    }

    /** A lot made through the host's own call (generalparking/create_lot, as Add_Event_General_Form sends it). */
    static String createLot(String title, double lat, double lon, int spaces, String... days) throws Exception {
        PostalAddress place = new PostalAddress();
        Coordinates at = new Coordinates();
        at.setLatitude(lat);
        at.setLongitude(lon);
        place.setCoordinates(at);
        place.setStreet("10 Main Street");
        place.setCity("Hartford");
        place.setState("CT");
        place.setZipCode("06103");
        PriceRates price = new PriceRates();
        price.setHourlyRate(3);
        price.setDailyRate(20);
        price.setWeeklyRate(90);
        price.setMonthlyRate(300);
        RateFlags enabled = new RateFlags();
        enabled.setHourlyEnabled(true);
        enabled.setDailyEnabled(true);
        enabled.setWeeklyEnabled(true);
        enabled.setMonthlyEnabled(false);
        SpotFeatures features = new SpotFeatures();
        features.setCovered(true);
        features.setGated(false);
        features.setLit(true);
        features.setEvCharging(false);
        features.setGuarded(false);
        features.setDisabled(false);
        List<WeekdaySchedule> availability = new ArrayList<>();
        for (String day : days) {
            WeekdaySchedule w = new WeekdaySchedule();
            w.setWeekday(day);
            w.setOpensAt(6f);
            w.setClosesAt(22f);
            availability.add(w);
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("lot_place", text(place));
        params.put("price", text(price));
        params.put("priceEnabled", text(enabled));
        params.put("categories", text(features));
        params.put("availability", text(availability));
        params.put("num_spots", text(String.valueOf(spaces)));
        params.put("title", text(title));
        String answer = api().createLot(token(), new ArrayList<>(), params).execute().body().string();
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    /** Books the lot for [in, out) through the app's own quote and confirm calls, paid by a saved card. */
    static void book(String uid, String lotId, Calendar in, Calendar out) throws Exception {
        TestUsers.saveCard(uid, "4242424242424242");
        LocalServer.chargesPaid = true;
        try {
            String quote = api().reviewPayment(token(), new UserInfo(uid, "", lotId, "{\"hourly\":1}", true, "hours"))
                    .execute().body().string();
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            String done = api().confirmGeneralParking(token(), new DailyBookingRequest(uid, lotId, "",
                    new JSONObject(quote).getJSONObject("data").getString("order_id"), iso.format(in.getTime()),
                    iso.format(out.getTime()))).execute().body().string();
            assertEquals(done, "success", new JSONObject(done).getString("status"));
        } finally {
            LocalServer.chargesPaid = false;
        }
    }

    /** Picks the date in the open date-time picker and submits it. */
    static void pick(Calendar date) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((SingleDateAndTimePicker) dialog.findViewById(R.id.date_time_picker)).selectDate(date);
        dialog.findViewById(R.id.submit_time).performClick();
    }

    /** Next week's Monday at 9:00. */
    static Calendar nextMonday() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 7);
        while (c.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** An event lot with one free space, seeded as Upload_Event_Image publishes it (the app's host has no other way). */
    static void seedEventLot(long eventDate, String address, double price, boolean leaveKey, double lat, double lon) {
        String group = "EventGroup_" + LocalTree.pushKey();
        Map<String, Object> amenities = new HashMap<>();
        amenities.put("Restroom", false);
        amenities.put("Wifi", false);
        amenities.put("Tailgating", false);
        amenities.put("LeaveKey", leaveKey);
        Map<String, Object> lot = new HashMap<>();
        lot.put("GroundType", "Solid");
        lot.put("Price", price);
        lot.put("ParkingLotId", "host-1");
        lot.put("EventId", group);
        lot.put("EventDate", eventDate);
        lot.put("ParkingLotAddress", address);
        lot.put("Amenities", amenities);
        lot.put("l", Arrays.asList(lat, lon));
        Map<String, Object> spot = new HashMap<>();
        spot.put("SpotIndex", 0);
        spot.put("EventId", group);
        spot.put("RecordId", "empty");
        spot.put("ParkerId", "empty");
        spot.put("isOccupied", false);
        Map<String, Object> update = new HashMap<>();
        update.put("Parking/Lots/" + LocalTree.pushKey(), lot);
        update.put("Parking/Spots/SpotGroup_" + LocalTree.pushKey(), spot);
        LocalTree.update(update);
    }

    static double km(String distance) {
        return Double.parseDouble(distance.replace(" Km", ""));
    }

    @Test
    public void aroundMeListsTheNearbyPlaceThenTheEventsByDistanceAndAKeywordSearchesFarther() {
        Home home = openHome(LAT, LON);
        RecyclerView list = home.findViewById(R.id.suggestionRecylerView);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(home, home.findViewById(R.id.searchEditText));
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("XL Center", "Hartford Wolf Pack vs. Providence Bruins", "Spring Musical at the Bushnell",
                "Hartford Yard Goats Opening Day", "UConn Huskies Home Opener"), column(list, R.id.eventName));
        List<String> distances = column(list, R.id.distance);
        assertEquals(0.36, km(distances.get(1)), 0.05);
        for (int i = 2; i < distances.size(); i++) {
            assertTrue(distances.toString(), km(distances.get(i - 1)) <= km(distances.get(i)));
        }

        ((EditText) home.findViewById(R.id.searchEditText)).setText("Boston");
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Hynes Convention Center", "Marathon Expo"), column(list, R.id.eventName));
    }

    @Test
    public void aTimeRangeAtAPlaceListsTheFreeOpenLotsAtTheDailyRate() throws Exception {
        String uid = TestUsers.signedIn("host@example.com", "Hana", "Host");
        createLot("Main Street Garage", 41.7650, -72.6810, 2, "Monday", "Tuesday", "Wednesday");
        String booked = createLot("Booked Lot", 41.7655, -72.6805, 1, "Monday", "Tuesday", "Wednesday");
        createLot("Weekend Lot", 41.7645, -72.6815, 1, "Saturday", "Sunday");
        Calendar in = nextMonday();
        Calendar out = (Calendar) in.clone();
        out.add(Calendar.DAY_OF_MONTH, 2);
        out.set(Calendar.HOUR_OF_DAY, 15);
        book(uid, booked, in, out);

        Home home = openHome(LAT, LON);
        RecyclerView suggestions = home.findViewById(R.id.suggestionRecylerView);
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
        tap(home, home.findViewById(R.id.searchEditText));
        row(suggestions, 0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.timeLinearLayout).getVisibility());

        home.findViewById(R.id.inTimeTextView).performClick();
        pick(in);
        pick(out);
        RecyclerView cards = home.findViewById(R.id.generalParkingRecylerView);
        await(() -> cards.getAdapter() != null);
        // 54 hours is more than a day: 2.25 days at the daily $20; one entry per free space.
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Main Street Garage", "Main Street Garage"), column(cards, R.id.eventName));
        assertEquals(Arrays.asList("$45", "$45"), column(cards, R.id.eventAddress));
        RecyclerView bottom = home.findViewById(R.id.bottomRecylerView);
        assertEquals(Arrays.asList("$45", "$45"), column(bottom, R.id.priceTextView));
        assertEquals(2, markers(home, "Main Street Garage"));
    }

    @Test
    public void anEventShowsItsLotsWithPriceAmenitiesAndMarkers() {
        LocalServer.start();
        String hockey = "Hartford Wolf Pack vs. Providence Bruins";
        seedEventLot(1798502400000L, "Trumbull Street Lot", 15, true, 41.7670, -72.6760);
        seedEventLot(1798502400000L, "Church Street Lot", 12.5, false, 41.7690, -72.6790);
        seedEventLot(1807204800000L, "Opening Day Lot", 9, false, 41.7700, -72.6750);

        Home home = openHome(LAT, LON);
        RecyclerView suggestions = home.findViewById(R.id.suggestionRecylerView);
        await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getItemCount() > 0);
        tap(home, home.findViewById(R.id.searchEditText));
        assertEquals(hockey, column(suggestions, R.id.eventName).get(1));
        row(suggestions, 1).performClick();

        RecyclerView lots = home.findViewById(R.id.bottomRecylerView);
        await(() -> lots.getAdapter() != null);
        assertEquals(hockey, ((TextView) home.findViewById(R.id.tagTextView)).getText().toString());
        // The lots come in the server's key order: each row's name, price and whether the first facility is lit.
        List<String> names = column(lots, R.id.eventName), prices = column(lots, R.id.priceTextView);
        android.graphics.ColorFilter blue = new android.graphics.PorterDuffColorFilter(
                home.getResources().getColor(R.color.blue), android.graphics.PorterDuff.Mode.SRC_ATOP);
        Map<String, String> shown = new HashMap<>();
        for (int i = 0; i < names.size(); i++) {
            shown.put(names.get(i), prices.get(i) + " "
                    + blue.equals(((android.widget.ImageView) row(lots, i).findViewById(R.id.facility_cover)).getColorFilter()));
        }
        Map<String, String> expected = new HashMap<>();
        expected.put("Trumbull Street Lot", "$15 true");
        expected.put("Church Street Lot", "$12.5 false");
        assertEquals(expected, shown);
        assertEquals(2, markers(home, hockey));
        assertEquals(View.GONE, home.findViewById(R.id.noSpotLineaLayout).getVisibility());
    }

    @Test
    public void theFilterDialogKeepsAFacilityChoiceThatFilterActivityShows() {
        Home home = openHome(LAT, LON);
        home.findViewById(R.id.filterImageView).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView facilities = dialog.findViewById(R.id.availability_facility);
        assertEquals(Arrays.asList("Gated", "Cover", "Lit", "Charge", "Guard", "Camera"), column(facilities, R.id.text_facility));
        row(facilities, 0).findViewById(R.id.image_facility).performClick();
        dialog.findViewById(R.id.submitTextView).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(Arrays.asList(true, true, false, true, false, false), ParkFragment.dayEnabled);

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView tiles = filter.findViewById(R.id.availability_facility);
        int blue = filter.getResources().getColor(R.color.blue);
        assertEquals(blue, ((TextView) row(tiles, 0).findViewById(R.id.text_facility)).getCurrentTextColor());
        assertTrue(blue != ((TextView) row(tiles, 2).findViewById(R.id.text_facility)).getCurrentTextColor());
    }
}

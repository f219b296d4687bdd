/*
 * Tests the driver's map screen on Home against the local server. It covers the suggestions around
 * the device and by keyword, a time-range search that lists free, open lots, facility filtering,
 * an event's lots, denied permissions and the price rule. Lots are created through the host's
 * createLot call or written straight into LocalTree in the shape event publishing stores. Bookings
 * go through the quote and confirm calls, with chargesPaid set only for that booking. The helpers
 * lay RecyclerViews out at a fixed size so their row texts can be read, and they count map markers
 * by content description.
 */
package com.dorbevan.parqyt.Fragments;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.parqyt.FilterActivity;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.request.UserInfo;
import com.dorbevan.parqyt.model.spot.RateCharges;
import com.dorbevan.parqyt.model.spot.RateEnabled;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The driver's map screen (ParkFragment, Home's default page) against the local server. */
@RunWith(RobolectricTestRunner.class)
public class FindParkingTest {

    /** Downtown Hartford, between the XL Center and the Bushnell. */
    static final double LAT = 41.7660, LON = -72.6800;

    /** Home with the location permissions granted and the device downtown. */
    static Home openHome() {
        // The server must be running before Home starts its searches.
        LocalServer.start();
        // Puts the device at LAT, LON, the point the expected distances are measured from.
        TestUsers.deviceAt(LAT, LON);
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** A finger lifted from the view, which takes the focus (Robolectric's Activity keeps that apart). */
    static void tap(Home home, View view) {
        // Focus is set by hand first, since the touch alone does not move focus in the test
        // activity.
        shadowOf(home).setCurrentFocus(view);
        // A single ACTION_UP at (5, 5) inside the view counts as the tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The suggestion list, once filled and shown by a tap on the search box. */
    static RecyclerView suggestions(Home home) {
        RecyclerView list = home.findViewById(R.id.suggestionRecylerView);
        // Waits for suggestions to arrive before the tap shows them, so the list is never empty
        // when returned.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        tap(home, home.findViewById(R.id.searchEditText));
        return list;
    }

    /** Row i of the list, once laid out. */
    static View row(RecyclerView list, int i) {
        // Exactly 1080×4000 pixels, so every row that fits in that height is bound; getChildAt
        // returns null for a row beyond it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(i);
    }

    /** The text of view id in each row the list shows. */
    static List<String> column(RecyclerView list, int id) {
        // Lays the list out once; only bound rows are read, so the result holds just the rows that
        // fit.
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
        // Markers are found by a content description that contains the title, so one call counts
        // every pin for a lot or event.
        home.findViewById(R.id.mapView).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.size();
    }

    static ParqytApi api() {
        // Set on each call, so the client is always built against the local server's address.
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        return new ApiClientFactory().createService();
    }

    static String token() {
        final String[] token = new String[1];
        // getIdToken(true) asks for a fresh token; it needs a signed-in user, and the wait ends
        // when the listener stores it.
        FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(r -> token[0] = r.getToken());
        await(() -> token[0] != null);
        return token[0];
    }

    /** A form part; the JSON ones are written here with ' for ". */
    static RequestBody text(String value) {
        // Every ' becomes ", so a value holding a real apostrophe changes too, e.g. a title
        // "Joe's" would be sent as Joe"s.
        return RequestBody.create(MediaType.parse("text"), value.replace('\'', '"'));
    }

    /** A lot made through the host's own call, with the parts Add_Event_General_Form sends (its models' JSON). */
    static String createLot(String title, boolean gated, double lat, double lon, int spaces, String... days) throws Exception {
        List<String> availability = new ArrayList<>();
        for (String day : days) {
            // Each day opens 6.0 to 22.0 with no extra times; e.g. "Monday" becomes
            // {"from":6.0,"weekday":"Monday","to":22.0,"times":[]}.
            availability.add("{'from':6.0,'weekday':'" + day + "','to':22.0,'times':[]}");
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("lot_place", text("{'state':'CT','city':'Hartford','zip_code':'06103','location':{'lat':" + lat
                + ",'lon':" + lon + "},'address':'10 Main Street'}"));
        params.put("price", text("{'monthly':300.0,'weekly':90.0,'hourly':3.0,'daily':20.0}"));
        params.put("priceEnabled", text("{'monthly':false,'weekly':true,'hourly':true,'daily':true}"));
        params.put("categories", text("{'gated':" + gated + ",'coveredSpace':true,'lit':true,'evCharging':false,'guarded':false,'disabled':false}"));
        // The list's toString wraps the entries as "[a, b]", which is a JSON array.
        params.put("availability", text(availability.toString()));
        params.put("num_spots", text(String.valueOf(spaces)));
        params.put("title", text(title));
        // Sent with no images; the reply's data.id is the new lot's key.
        String answer = api().createLot(token(), new ArrayList<>(), params).execute().body().string();
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    /** Books the lot for [in, out) through the app's own quote and confirm calls, paid by a saved card. */
    static void book(String uid, String lotId, Calendar in, Calendar out) throws Exception {
        // A saved test card pays for the booking.
        TestUsers.saveCard(uid, "4242424242424242");
        // Charges count as paid only for this booking; the finally clears the flag even when a
        // call or an assert fails.
        LocalServer.chargesPaid = true;
        try {
            // The quote is for hourly parking and returns the order id the confirm needs.
            String quote = api().reviewPayment(token(), new UserInfo(uid, "", lotId, "{\"hourly\":1}", true, "hours"))
                    .execute().body().string();
            // ISO-8601 in UTC with millis, e.g. Monday 9:00 in the device zone becomes that
            // instant written with a trailing Z.
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            String done = api().confirmGeneralParking(token(), new DailyBookingRequest(uid, lotId, "",
                    new JSONObject(quote).getJSONObject("data").getString("order_id"), iso.format(in.getTime()),
                    iso.format(out.getTime()))).execute().body().string();
            // The reply body is the failure message, so a refused booking shows why.
            assertEquals(done, "success", new JSONObject(done).getString("status"));
        } finally {
            LocalServer.chargesPaid = false;
        }
    }

    /** Picks the date in the open date-time picker and submits it. */
    static void pick(Calendar date) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SingleDateAndTimePicker) dialog.findViewById(R.id.date_time_picker)).selectDate(date);
        dialog.findViewById(R.id.submit_time).performClick();
    }

    /** Next week's Monday at 9:00. */
    static Calendar nextMonday() {
        Calendar c = Calendar.getInstance();
        // Moves forward 7 days plus the days to the next Monday: on a Wednesday (4), (2 + 7 − 4) %
        // 7 = 5, so 12 days; on a Monday, 7. The result is always 7 to 13 days ahead.
        c.add(Calendar.DAY_OF_MONTH, 7 + (Calendar.MONDAY + 7 - c.get(Calendar.DAY_OF_WEEK)) % 7);
        // Keeps that date and sets 9:00:00; clearing the milliseconds makes the times exact.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 9, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** An event lot with one free space, seeded as Upload_Event_Image publishes it (the app's host has no other way). */
    static void seedEventLot(long eventDate, String address, double price, boolean leaveKey, double lat, double lon) {
        // The event group's key, shared by the lot, the spot and the index below.
        String group = "EventGroup_" + LocalTree.pushKey();
        Map<String, Object> lot = new Gson().fromJson("{GroundType:'Solid', ParkingLotId:'host-1', Amenities:{Restroom:false,"
                + " Wifi:false, Tailgating:false, LeaveKey:" + leaveKey + "}}", Map.class);
        lot.put("Price", price);
        lot.put("EventId", group);
        lot.put("EventDate", eventDate);
        lot.put("ParkingLotAddress", address);
        // "l" holds the lot's position as [lat, lon], which places it for the driver's search.
        lot.put("l", Arrays.asList(lat, lon));
        Map<String, Object> spot = new Gson().fromJson("{SpotIndex:0, RecordId:'empty', ParkerId:'empty', CarType:'empty',"
                + " GroundType:'Solid', isOccupied:false, isProceeding:false, isCheckedIn:false}", Map.class);
        spot.put("EventId", group);
        Map<String, Object> update = new HashMap<>();
        update.put("Parking/Lots/" + LocalTree.pushKey(), lot);
        update.put("Parking/Spots/SpotGroup_" + LocalTree.pushKey(), spot);
        update.put("Parking/SpotsIndexing/" + group, spot);
        // One update writes the lot, its single free spot and the spot's index entry together.
        LocalTree.update(update);
    }

    @Test
    public void aroundMeListsTheNearbyPlaceThenTheEventsByDistanceAndAKeywordSearchesFarther() {
        Home home = openHome();
        RecyclerView list = suggestions(home);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The nearby place comes first, then the events.
        assertEquals(Arrays.asList("XL Center", "Hartford Wolf Pack vs. Providence Bruins", "Spring Musical at the Bushnell",
                "Hartford Yard Goats Opening Day", "UConn Huskies Home Opener"), column(list, R.id.eventName));
        // Events in distance order (place first), as the distances shown.
        assertEquals(Arrays.asList("0.37 Km", "0.37 Km", "0.45 Km", "0.73 Km", "5.15 Km"), column(list, R.id.distance));

        ((EditText) home.findViewById(R.id.searchEditText)).setText("Boston");
        // A keyword searches beyond the device's area: "Boston" finds two entries.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Hynes Convention Center", "Marathon Expo"), column(list, R.id.eventName));
        // The cross brings back the list found around the device.
        home.findViewById(R.id.crossImageView).performClick();
        assertEquals("XL Center", column(list, R.id.eventName).get(0));
        // The cross brings back all five entries found around the device.
        assertEquals(5, list.getAdapter().getItemCount());
        // Cancel with no view focused.
        shadowOf(home).setCurrentFocus(null);
        home.findViewById(R.id.cancelTextview).performClick();
        // Cancel with nothing focused leaves the search box unfocusable.
        assertTrue(!home.findViewById(R.id.searchEditText).isFocusable());
    }

    @Test
    public void aTimeRangeAtAPlaceListsTheFreeOpenLotsAtTheDailyRate() throws Exception {
        String uid = TestUsers.signedIn("host@example.com", "Hana", "Host");
        // Open Monday to Wednesday with two spaces; the booked lot has one space and the weekend
        // lot is closed on Mondays.
        createLot("Main Street Garage", false, 41.7650, -72.6810, 2, "Monday", "Tuesday", "Wednesday");
        String booked = createLot("Booked Lot", false, 41.7655, -72.6805, 1, "Monday", "Tuesday", "Wednesday");
        createLot("Weekend Lot", false, 41.7645, -72.6815, 1, "Saturday", "Sunday");
        Calendar in = nextMonday();
        Calendar out = (Calendar) in.clone();
        // Monday 9:00 to Wednesday 15:00 is 54 hours, and the booking fills that lot's only space.
        out.add(Calendar.DAY_OF_MONTH, 2);
        out.set(Calendar.HOUR_OF_DAY, 15);
        book(uid, booked, in, out);

        Home home = openHome();
        RecyclerView suggestions = suggestions(home);
        // The nearby place, the first suggestion, opens the time picker row.
        row(suggestions, 0).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.timeLinearLayout).getVisibility());

        home.findViewById(R.id.inTimeTextView).performClick();
        pick(in);
        pick(out);
        // A new in time tapped before that range's answer drops the answer.
        home.findViewById(R.id.inTimeTextView).performClick();
        // Waits until the first range's search has stopped loading or toasted, then picks the
        // range again.
        await(() -> LoadingDialog.instance == null || ShadowToast.getLatestToast() != null);
        pick(in);
        pick(out);
        RecyclerView cards = home.findViewById(R.id.generalParkingRecylerView);
        await(() -> cards.getAdapter() != null);
        // No toast means neither search reported an error.
        assertNull(ShadowToast.getLatestToast());
        // 54 hours is more than a day: 2.25 days at the daily $20; one entry per free space.
        assertEquals(Arrays.asList("Main Street Garage", "Main Street Garage"), column(cards, R.id.eventName));
        // 54 / 24 = 2.25 days × $20 = $45, on each card and each bottom row.
        assertEquals(Arrays.asList("$45", "$45"), column(cards, R.id.eventAddress));
        RecyclerView bottom = home.findViewById(R.id.bottomRecylerView);
        assertEquals(Arrays.asList("$45", "$45"), column(bottom, R.id.priceTextView));
        // One marker per free space.
        assertEquals(2, markers(home, "Main Street Garage"));
        List<ParkingSpot> spaces = ((ParkFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).parkingList;
        // The two entries for one lot are different spaces.
        assertTrue(!spaces.get(0).getDescription().equals(spaces.get(1).getDescription()));
    }

    @Test
    public void aSubmittedFacilityChoiceListsOnlyTheLotsThatHaveIt() throws Exception {
        TestUsers.signedIn("host@example.com", "Hana", "Host");
        createLot("Gated Garage", true, 41.7650, -72.6810, 1, "Monday");
        createLot("Open Lot", false, 41.7655, -72.6805, 1, "Monday");

        Home home = openHome();
        home.findViewById(R.id.filterImageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView facilities = dialog.findViewById(R.id.availability_facility);
        // Gated on, and Cover and Charge (which the popup starts with) off: Gated alone is chosen.
        for (int i : new int[] {0, 1, 3}) {
            row(facilities, i).findViewById(R.id.image_facility).performClick();
        }
        dialog.findViewById(R.id.submitTextView).performClick();
        row(suggestions(home), 0).performClick();
        home.findViewById(R.id.inTimeTextView).performClick();
        Calendar in = nextMonday();
        Calendar out = (Calendar) in.clone();
        // A two-hour stay on next Monday, which both lots are open for.
        out.add(Calendar.HOUR_OF_DAY, 2);
        pick(in);
        pick(out);
        RecyclerView cards = home.findViewById(R.id.generalParkingRecylerView);
        await(() -> cards.getAdapter() != null);
        assertEquals(Arrays.asList("Gated Garage"), column(cards, R.id.eventName));
        assertEquals(1, markers(home, "Gated Garage"));
        // The lot without Gated gets no marker.
        assertEquals(0, markers(home, "Open Lot"));
    }

    @Test
    public void anEventShowsItsLotsWithPriceAmenitiesAndMarkers() {
        LocalServer.start();
        String hockey = "Hartford Wolf Pack vs. Providence Bruins";
        // Two lots on the hockey game's date; only Trumbull Street is seeded with leaveKey true.
        seedEventLot(1798502400000L, "Trumbull Street Lot", 15, true, 41.7670, -72.6760);
        seedEventLot(1798502400000L, "Church Street Lot", 12.5, false, 41.7690, -72.6790);

        Home home = openHome();
        RecyclerView suggestions = suggestions(home);
        // The hockey game is the second suggestion.
        assertEquals(hockey, column(suggestions, R.id.eventName).get(1));
        row(suggestions, 1).performClick();

        RecyclerView lots = home.findViewById(R.id.bottomRecylerView);
        await(() -> lots.getAdapter() != null);
        assertEquals(hockey, ((TextView) home.findViewById(R.id.tagTextView)).getText().toString());
        // In the server's key order: each lot's name, price and whether its first facility is tinted blue.
        List<String> names = column(lots, R.id.eventName), prices = column(lots, R.id.priceTextView);
        ColorFilter blue = new PorterDuffColorFilter(home.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            shown.add(names.get(i) + " " + prices.get(i) + " "
                    + blue.equals(((ImageView) row(lots, i).findViewById(R.id.facility_cover)).getColorFilter()));
        }
        // Sorted, because the rows come in the server's key order.
        shown.sort(null);
        // Only the lot seeded with leaveKey true shows its first facility blue.
        assertEquals(Arrays.asList("Church Street Lot $12.5 false", "Trumbull Street Lot $15 true"), shown);
        assertEquals(2, markers(home, hockey));
        // The no-spot message stays hidden when lots are found.
        assertEquals(View.GONE, home.findViewById(R.id.noSpotLineaLayout).getVisibility());
        // A guest who taps a lot is asked to log in.
        row(lots, 0).findViewById(R.id.card_view).performClick();
        // Nobody is signed in, so tapping a lot asks for login.
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFilterDialogKeepsAFacilityChoiceThatFilterActivityShows() {
        Home home = openHome();
        home.findViewById(R.id.filterImageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView facilities = dialog.findViewById(R.id.availability_facility);
        assertEquals(Arrays.asList("Gated", "Cover", "Lit", "Charge", "Guard", "Camera"), column(facilities, R.id.text_facility));
        // Toggles Gated on; Cover and Charge start on.
        row(facilities, 0).findViewById(R.id.image_facility).performClick();
        dialog.findViewById(R.id.submitTextView).performClick();
        assertTrue(!dialog.isShowing());
        // The choice is kept in a static list, which FilterActivity reads.
        assertEquals(Arrays.asList(true, true, false, true, false, false), ParkFragment.facilityEnabled);

        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class).setup().get();
        RecyclerView tiles = filter.findViewById(R.id.availability_facility);
        int blue = filter.getResources().getColor(R.color.blue);
        // An enabled facility shows a blue label, and a disabled one, Lit, does not.
        assertEquals(blue, ((TextView) row(tiles, 0).findViewById(R.id.text_facility)).getCurrentTextColor());
        assertTrue(blue != ((TextView) row(tiles, 2).findViewById(R.id.text_facility)).getCurrentTextColor());
        assertEquals(Arrays.asList("4:30 am", "7:30 am", "8:30 am", "10:30 am", "11:30 am", "12:30 pm", "1:30 pm", "2:30 pm"),
                column(filter.findViewById(R.id.timeRecylerView), R.id.time));
    }

    @Test
    public void deniedPermissionsAreNotAskedForAgainAtOnceAndLocationAloneSetsUpTheMap() {
        LocalServer.start();
        LocationManager locations = TestUsers.context().getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Home asks for its permissions during setup.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The same request object means denial did not cause a new request.
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
        // Camera and storage denied, location granted: the map follows the location.
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.5);
        fix.setTime(System.currentTimeMillis());
        ParkFragment park = (ParkFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Request code 5 is the one the fragment handles for location.
        park.onRequestPermissionsResult(5, asked.requestedPermissions, denied);
        shadowOf(locations).simulateLocation(fix);
        // The fragment tracks the simulated fix, latitude 40.5.
        await(() -> park.currentLatLng != null && park.currentLatLng.latitude == 40.5);
        assertSame(asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void thePriceRuleBillsTheLongestEnabledPeriodAboveOneUnit() {
        ParkFragment park = new ParkFragment();
        RateCharges rates = new Gson().fromJson("{hourly:3, daily:20, weekly:84, monthly:300}", RateCharges.class);
        RateEnabled on = new Gson().fromJson("{hourly:true, daily:true, weekly:true, monthly:false}", RateEnabled.class);
        // Monthly is off, so 840 hours are five weeks.
        PriceEstimate price = park.calculatePrice(840.0, on, rates);
        assertEquals("week 5.0 420.0", price.getRateType() + " " + price.getDuration() + " " + price.getPrice());
        // Exactly one day is not more than a day: 24 hours at the hourly rate.
        price = park.calculatePrice(24.0, on, rates);
        assertEquals("hours 24.0 72.0", price.getRateType() + " " + price.getDuration() + " " + price.getPrice());
        // With no hourly rate a short stay costs nothing, and such a lot is left out of the list.
        on.setHourlyEnabled(false);
        // With hourly off, 5 hours is below a day, so the price is 0.
        assertEquals(0.0, park.calculatePrice(5.0, on, rates).getPrice(), 0);
    }
}

/*
 * Books parking through the app's own Retrofit calls against the local server, then opens Home as
 * the driver or the host and checks the reservations, rating, QR and payment history pages.
 * bookings creates two lots through lot, signs in a driver with a saved card, and books three
 * two-hour slots through book, which asks for a quote and then confirms it. The static helpers
 * open a drawer page, select a pager tab and wait for a row's view holder, so each check reads
 * text from rows that are laid out. recordStarting finds a booking's Record key again by its start
 * time.
 */
package com.dorbevan.parqyt.Fragments;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.model.request.UserInfo;
import com.dorbevan.parqyt.model3.DailyBookingRequest;
import com.dorbevan.parqyt.model3.PriceBreakdown;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** Reservations, QR, rating and payment history on bookings made through the app's calls. */
@RunWith(RobolectricTestRunner.class)
public class ReservationPagesTest {

    /**
     * Booking starts in epoch milliseconds, named for the month each falls in and ordered JAN
     * before FEB before MAR, so the newest-first order can be checked.
     */
    static final long JAN = 1894708800000L, FEB = 1897387200000L, MAR = 1899806400000L;
    /**
     * Filled by bookings; tests that skip bookings set driverId themselves or leave it unset.
     */
    String hostId, driverId;

    @After
    public void unpaid() {
        // chargesPaid is static and set to true while booking; it is reset so it does not carry
        // into the next test.
        LocalServer.chargesPaid = false;
    }

    /** A host with lots in Austin and Dallas; the driver books Austin in Jan and Feb and Dallas in Mar. */
    void bookings() throws Exception {
        hostId = TestUsers.signedIn("host@example.com", "Hana", "Host");
        // Both lots are created while the host is signed in, before the driver signs in.
        String austin = lot("Austin"), dallas = lot("Dallas");
        // The fee percentage that the payment history amounts depend on.
        LocalTree.set("_Configuration/Payment/AppFeePerc", 10);
        driverId = TestUsers.signedIn("driver@example.com", "Dan", "Driver");
        TestUsers.saveCard(driverId, "4242424242424242");
        LocalServer.chargesPaid = true;
        // Only the first confirm answer is checked for success; the three-row asserts later show
        // that the other two went through.
        assertTrue(book(austin, JAN).contains("success"));
        book(austin, FEB);
        book(dallas, MAR);
    }

    /** A lot with two spaces at 1 Main St, made through the app's create_lot call; returns its id. */
    static String lot(String city) throws Exception {
        // Every part is plain text; price and lot_place are JSON strings, and no image parts are
        // sent.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("title", text("Lot " + city));
        params.put("num_spots", text("2"));
        params.put("price", text("{\"hourly\":4,\"daily\":20,\"weekly\":0,\"monthly\":0}"));
        // Only the city changes between lots; street, state, zip and coordinates stay the same, so
        // rows are told apart by city.
        params.put("lot_place", text("{\"address\":\"1 Main St\",\"city\":\"" + city
                + "\",\"state\":\"TX\",\"zip_code\":\"73301\",\"location\":{\"lat\":30.2,\"lon\":-97.7}}"));
        String answer = api().createLot(token(), new ArrayList<MultipartBody.Part>(), params).execute().body().string();
        // The new lot's key comes back as data.id in the answer.
        return new JSONObject(answer).getJSONObject("data").getString("id");
    }

    /** Two hours from start, through the app's own review and confirm calls; returns the confirm answer. */
    String book(String lotId, long start) throws Exception {
        ParqytApi api = api();
        String token = token();
        // The quote is for two hours at the hourly rate; its order_id is then confirmed.
        String quote = api.reviewPayment(token, new UserInfo(driverId, "card", lotId,
                new Gson().toJson(new PriceBreakdown(0, 2, 0, 0)), true, "hourly")).execute().body().string();
        String orderId = new JSONObject(quote).getJSONObject("data").getString("order_id");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The end is start + 7200000 ms, two hours later, and both times are formatted with a
        // literal Z.
        retrofit2.Response<okhttp3.ResponseBody> r = api.confirmGeneralParking(token, new DailyBookingRequest(driverId,
                lotId, "", orderId, f.format(start), f.format(start + 7200000L))).execute();
        // A failed confirm returns its code and error body instead of throwing, so the contains
        // check in bookings fails with readable text.
        return r.isSuccessful() ? r.body().string() : r.code() + " " + r.errorBody().string();
    }

    static String recordStarting(long start) {
        for (Map.Entry<String, Object> e : ((Map<String, Object>) LocalTree.get("Record")).entrySet()) {
            // A record matches when its phoneNumber field equals the start in milliseconds as
            // text; null is returned when none matches.
            if (String.valueOf(start).equals(((Map<?, ?>) e.getValue()).get("phoneNumber"))) {
                return e.getKey();
            }
        }
        return null;
    }

    static RequestBody text(String s) {
        // Each part is sent with the media type text.
        return RequestBody.create(MediaType.parse("text"), s);
    }

    static ParqytApi api() {
        // baseUrl is set again from ApiConfig before each service is built, so calls follow the
        // current server setting.
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        return new ApiClientFactory().createService();
    }

    static String token() {
        // The token arrives through a callback; the one-element array lets the lambda store it,
        // and the wait blocks until it does.
        final String[] token = new String[1];
        FirebaseDataService.fetchIdToken(t -> token[0] = t);
        await(() -> token[0] != null);
        return token[0];
    }

    /** A new Home as the user, with the permissions the reservation page asks for. */
    static Home home(String uid) {
        // The user id is stored before Home is built; the map permissions are granted after setup.
        ApiConfig.UserPrefs.setUserId(TestUsers.context(), uid);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestUsers.grantMapPermissions();
        return home;
    }

    /** Clicks the drawer entry; returns the pager of the page it puts on top. */
    static ViewPager open(Home home, int drawerEntry) {
        // Waits until the content frame holds a different fragment than before, then returns that
        // fragment's view_pager_slider.
        Fragment before = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        home.findViewById(drawerEntry).performClick();
        await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) != before);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView()
                .findViewById(R.id.view_pager_slider);
    }

    /** The list of the pager's page at tab, once its adapter is set. */
    static RecyclerView list(ViewPager pager, int tab) {
        // After the tab is selected, instantiateItem gives the tab's page fragment; the wait
        // covers adapters that are set only once data loads.
        pager.setCurrentItem(tab);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView()
                .findViewById(R.id.list_view_data);
        await(() -> list.getAdapter() != null);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Scrolls first so the row gets bound; a row off screen has no view holder, so the wait
        // polls until layout binds it.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static Dialog clickForDialog(View view) {
        view.performClick();
        // Waits until the latest dialog exists and is showing, because the click's dialog may be
        // posted.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void driverReservationsListHisBookingsNewestFirst() throws Exception {
        bookings();
        ViewPager pager = open(home(driverId), R.id.reservationsLinearLayout);
        TabLayout tabs = pager.findViewById(R.id.pager_header);
        assertEquals("PARKING", tabs.getTabAt(0).getText());
        assertEquals("HOSTING", tabs.getTabAt(1).getText());
        RecyclerView list = list(pager, 0);
        // Three bookings give three rows: positions 0 to 2 hold Mar, Feb and Jan, newest first,
        // and the Jan row is in Austin.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("1 Main St\nDallas, TX, 73301", text(list, 0, R.id.addressTextView));
        assertEquals("Mar", text(list, 0, R.id.monthTextView));
        assertEquals("Feb", text(list, 1, R.id.monthTextView));
        assertEquals("1 Main St\nAustin, TX, 73301", text(list, 2, R.id.addressTextView));
        // Rate now shows on a booking that has not been rated yet.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.rateNowTextView).getVisibility());
    }

    @Test
    public void hostTabListsTheBookingsOnHisSpacesOnePerLot() throws Exception {
        bookings();
        RecyclerView list = list(open(home(hostId), R.id.reservationsLinearLayout), 1);
        // The host tab has two rows for the three bookings, one per lot, with Dallas first; the
        // Austin row shows Feb, the later of its two bookings.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1 Main St\nDallas, TX, 73301", text(list, 0, R.id.addressTextView));
        assertEquals("1 Main St\nAustin, TX, 73301", text(list, 1, R.id.addressTextView));
        assertEquals("Feb", text(list, 1, R.id.monthTextView));
    }

    @Test
    public void ratingIsSavedAndShownAgainAfterAReload() throws Exception {
        bookings();
        Home home = home(driverId);
        RecyclerView list = list(open(home, R.id.reservationsLinearLayout), 0);
        // Rating the newest row, Mar, with four stars stores Rating and isRated as strings on that
        // booking's record.
        Dialog rate = clickForDialog(row(list, 0).findViewById(R.id.rateNowTextView));
        rate.findViewById(R.id.starFour).performClick();
        rate.findViewById(R.id.submit).performClick();
        String key = recordStarting(MAR);
        assertEquals("4.0", LocalTree.get("Record/" + key + "/Rating"));
        assertEquals("true", LocalTree.get("Record/" + key + "/isRated"));

        // Opening the page again reloads it; the row then hides rate now and shows the four-star
        // drawable.
        list = list(open(home, R.id.reservationsLinearLayout), 0);
        View first = row(list, 0);
        assertEquals(View.GONE, first.findViewById(R.id.rateNowTextView).getVisibility());
        ImageView stars = first.findViewById(R.id.starImageView);
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertEquals(R.drawable.star_four, shadowOf(stars.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void qrOfAReservationShowsItsRecordKeyAndIsSavedToPictures() throws Exception {
        bookings();
        RecyclerView list = list(open(home(driverId), R.id.reservationsLinearLayout), 0);
        // Row 2 is the Jan booking; the shown bitmap is read back with QRCodeReader, and its text
        // must be that booking's Record key.
        Dialog qr = clickForDialog(row(list, 2).findViewById(R.id.qrCodeImageView));
        Bitmap shown = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.qrImageView)).getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        String key = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        assertEquals(recordStarting(JAN), key);

        // Saving writes one JPEG, named JPEG_ followed by twelve digits, to the photo directory
        // and broadcasts a media scan for the same path.
        qr.findViewById(R.id.saveTextView).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        File[] saved = new File(AppUtils.getPhotoDirectory(TestUsers.context())).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("JPEG_\\d{12}\\.jpg") && saved[0].length() > 0);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void paymentHistoryListsThePaidAmountsOnBothTabs() throws Exception {
        bookings();
        // The history is dated on the day of payment, not on a booking's start.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Home home = home(driverId);
        // The reservations page is opened first and must hold three rows before payment history is
        // checked.
        assertEquals(3, list(open(home, R.id.reservationsLinearLayout), 0).getAdapter().getItemCount());
        RecyclerView paid = list(open(home, R.id.paymentLinearLayout), 0);
        assertEquals(3, paid.getAdapter().getItemCount());
        // The driver's $8.80 and the host's $8.00 agree with two hours at the hourly price of 4,
        // with and without the 10 percent fee.
        assertEquals("Transfer $8.80 on " + today, text(paid, 0, R.id.texthere));
        assertEquals("Official Account", text(paid, 0, R.id.payment_method));

        RecyclerView received = list(open(home(hostId), R.id.paymentLinearLayout), 1);
        assertEquals(3, received.getAdapter().getItemCount());
        assertEquals("Recieved $8.00 on " + today, text(received, 0, R.id.texthere));
        assertEquals("Visa ** 4242", text(received, 0, R.id.payment_method));
        assertEquals("credit", text(received, 0, R.id.funding));
    }

    @Test
    public void reservationOfTodayIsDatedGreyLikeAPastOne() throws Exception {
        // Same setup as bookings, but with one lot and one booking that starts now.
        TestUsers.signedIn("host@example.com", "Hana", "Host");
        String lotId = lot("Austin");
        LocalTree.set("_Configuration/Payment/AppFeePerc", 10);
        driverId = TestUsers.signedIn("driver@example.com", "Dan", "Driver");
        TestUsers.saveCard(driverId, "4242424242424242");
        LocalServer.chargesPaid = true;
        book(lotId, System.currentTimeMillis());
        TextView date = row(list(open(home(driverId), R.id.reservationsLinearLayout), 0), 0).findViewById(R.id.dateTextView);
        // A reservation made for today is still shown in graylight1, as a past one is.
        assertEquals(TestUsers.context().getColor(R.color.graylight1), date.getCurrentTextColor());
    }

    /** The camera denied, location granted: the map is set up and the five permissions are not asked for again. */
    @Test
    public void deniedCameraLeavesTheMapSetUpWithoutAskingAgain() {
        // The device fix at 30.2, -97.7 is the location that must be set once the permissions are
        // answered.
        TestUsers.signedIn("driver@example.com", "Dan", "Driver");
        TestUsers.deviceAt(30.2, -97.7);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        open(home, R.id.reservationsLinearLayout);
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        await(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // Cleared so the wait proves the answer below set the location again.
        CustomApplicationClass.currentLocation = null;
        // Five answers, camera first and denied, go straight to the page's
        // onRequestPermissionsResult under request code 5.
        page.onRequestPermissionsResult(5, asked.requestedPermissions, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED,
                PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        await(() -> CustomApplicationClass.currentLocation != null);
        assertEquals(30.2, CustomApplicationClass.currentLocation.latitude, 0);
        // The same request object is still the last one, which shows no new request was made.
        assertTrue(asked == shadowOf(home).getLastRequestedPermission());
    }
}

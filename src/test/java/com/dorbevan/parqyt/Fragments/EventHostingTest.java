/*
 * Drives the host's event-parking flow through the real screens under Robolectric. A signed-in
 * host publishes a lot for the events a keyword finds, then reopens that event group from the
 * Event Spot tab to edit it, delete a spot or an event, or check a driver in by scanning a code.
 * The static helpers pass state from one screen to the next: hostHome seeds the user, the fee
 * settings and the device position, and publish walks the add wizard until the host's Providing
 * node changes. connect answers the Stripe redirect when the connect page opens, and
 * openEventGroup rebuilds the group's screen from a parcelled intent. Results are checked in
 * LocalTree, in toasts, and through eventLots, which runs the driver's own search. Tests change
 * the static paid-charges flag and the default locale, so the @After method puts both back.
 */
package com.dorbevan.parqyt.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.QrCode.QrActivity;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.UpdateEventActivity;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.model.request.PaymentReviewDetailsRequest;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.model3.ParkingSession;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.ParqytApi;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.LocalTree;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** Event parking published, managed and checked in through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class EventHostingTest {

    /**
     * Runs after every test, whether it passed or failed, so no test starts with the state an
     * earlier one left behind.
     */
    @After
    public void unpaid() {
        // The check-in test sets this static flag before it confirms a booking, and nothing else
        // in that test clears it.
        LocalServer.chargesPaid = false;
        // Undoes the Locale.CHINA that the month-name test sets as the JVM default.
        Locale.setDefault(LOCALE);
    }

    static final Locale LOCALE = Locale.getDefault();

    /** A signed-in host (verified phone, no Stripe account until its first publish) on host home, near Hartford. */
    static Home hostHome(String email) {
        // Returns the new user's uid, which keys the phone record saved on the next line.
        String uid = TestUsers.signedIn(email, "Hana", "Host");
        FirebaseDataService.savePhoneNumber(uid, "8605550100"); // saveUserProfile marks the phone declined
        // Both values are read back later: 7.5 is the hourly price the edit screen shows for a
        // newly published event group.
        LocalTree.set("_Configuration/Payment/AppFeePerc", 12.5);
        LocalTree.set("_Configuration/Payment/InitialPrice", 7.5);
        // The host role and the host start fragment together make the Home built below open on the
        // host's pages, not the driver's map.
        ApiConfig.UserPrefs.RolePrefs.setHostRole(TestUsers.context());
        ApiConfig.UserPrefs.StartFragmentPrefs.setHostFragment(TestUsers.context());
        // Puts the device near the Hartford venues, so the location step's fix and the keyword
        // search find the events the tests expect.
        TestUsers.deviceAt(41.769, -72.676);
        // setup() runs create, start and resume, so the returned Home already shows its views.
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /** Host home's add → Event → location → the events a keyword finds, all ticked → image step (photo or Skip) → [connect page] → published. */
    static void publish(Home home, File image, String keyword, int events) throws Exception {
        // A snapshot of the host's Providing node as text; the publish counts as done only once it
        // differs, which also holds for a host's second publish.
        String before = String.valueOf(LocalTree.get("Providing/" + ApiConfig.UserPrefs.getUserId(home)));
        // Held so the wait below needs a new dialog, not one still on record from an earlier
        // publish.
        AlertDialog earlier = ShadowAlertDialog.getLatestAlertDialog();
        home.findViewById(R.id.add_reservation).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // after the host tutorial, if it opens
        TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != earlier);
        // The positive button of the add dialog picks Event, which leads to the location step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fillLocation(home, "Civic Lot", "1 Civic Center Plaza", "Hartford", "CT", "06103", "US");
        TestUsers.await(() -> home.findViewById(R.id.searchEditText) != null);
        ((EditText) home.findViewById(R.id.searchEditText)).setText(keyword);
        RecyclerView list = home.findViewById(R.id.listView);
        // Waits for exactly the expected number of matches, e.g. 2 for "Hartford " (the Wolf Pack
        // and Yard Goats games) and 1 for "Wolf Pack".
        TestUsers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == events);
        for (int i = 0; i < events; i++) {
            // laid gives the list a size so its rows exist; each card clicked ticks that event for
            // the new lot.
            laid(list).getChildAt(i).findViewById(R.id.card_view).performClick();
        }
        home.findViewById(R.id.add_space_for_event).performClick();
        TestUsers.await(() -> home.findViewById(R.id.nextstepofimage) != null);
        // With a file, the photo is set before Next; without one, Next opens a dialog whose
        // positive button skips the image.
        if (image != null) {
            pickPhoto(home, R.id.imageViewForSet, image);
            home.findViewById(R.id.nextstepofimage).performClick();
        } else {
            home.findViewById(R.id.nextstepofimage).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Skip
        }
        // Done means the host's slider pager is on screen and the Providing node has changed from
        // the snapshot.
        Callable<Boolean> published = () -> home.findViewById(R.id.view_pager_slider) != null
                && !String.valueOf(LocalTree.get("Providing/" + ApiConfig.UserPrefs.getUserId(home))).equals(before);
        // Either the publish finishes, or the Stripe connect page opens first, as it does for a
        // host with no account yet.
        TestUsers.await(() -> published.call() || connectPage() != null);
        if (connectPage() != null) {
            connect();
        }
        // After connect the wizard goes on by itself, so only the published check is left.
        TestUsers.await(published);
    }

    /** Stripe's part, done by the run: the connect page's redirect_uri gets a code and the state Stripe read from the page's address; then Close, Skip. */
    static void connect() throws Exception {
        // The last URL the dialog's WebView loaded, which carries the redirect target and the
        // state.
        String url = shadowOf((WebView) connectPage().findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://connect.stripe.com/express/oauth/authorize?response_type=code&client_id="
                + TestUsers.context().getString(R.string.stripeConnectClientIDDevelopment) + "&scope=read_write&redirect_uri="));
        // 13 and 7 are the lengths of "redirect_uri=" and "&state=". The redirect target is cut
        // from between them and called with code ac_1 and the state, which is decoded and then
        // encoded again; the account-id test expects acct_ac_1 to come of that code.
        assertEquals(200, ((HttpURLConnection) new URL(url.substring(url.indexOf("redirect_uri=") + 13, url.indexOf("&state="))
                + "?code=ac_1&state=" + URLEncoder.encode(URLDecoder.decode(url.substring(url.indexOf("&state=") + 7), "UTF-8"), "UTF-8")).openConnection()).getResponseCode());
        // Closing the page opens a dialog whose positive button is Skip for now.
        connectPage().findViewById(R.id.close).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Skip for now
    }

    /** The Stripe Connect page (a web dialog), while it shows. */
    static Dialog connectPage() {
        Dialog page = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is both showing and holds a WebView, so callers can poll
        // it and use it as a test.
        return page != null && page.isShowing() && page.findViewById(R.id.webview) != null ? page : null;
    }

    /** Takes the fix with get_current_location, types the six fields and presses Next. */
    static void fillLocation(Activity screen, String... values) {
        // Waits for the location step's views before using them.
        TestUsers.await(() -> screen.findViewById(R.id.get_current_location) != null);
        screen.findViewById(R.id.get_current_location).performClick();
        // The place field becomes enabled once the fix has been taken, and only then are the
        // fields typed.
        TestUsers.await(() -> screen.findViewById(R.id.place_name).isEnabled());
        // Values go to these ids in order, so fewer than six values leave the last fields
        // untouched, and more than six would run past the array.
        int[] ids = {R.id.place_name, R.id.street_address, R.id.city_name, R.id.state_address, R.id.zipcode_Address, R.id.country_code};
        for (int i = 0; i < values.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(values[i]);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the button drops a repeat click until the looper runs
        screen.findViewById(R.id.location_next_step).performClick();
    }

    /** The picker's "Choose From Gallery", answered with a PNG file. */
    static void pickPhoto(Activity screen, int imageViewId, File png) {
        // Writes an 8×8 PNG to the given file, so the chosen image has real bytes; any write
        // failure fails the test.
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The camera permission is granted before the image view is clicked.
        screen.getPackageManager().grantRuntimePermission(screen.getPackageName(), Manifest.permission.CAMERA, android.os.Process.myUserHandle());
        screen.findViewById(imageViewId).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The activity the picker started for a result is answered with RESULT_OK and the file's
        // URI, as a gallery app would return it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /**
     * RecyclerViews bind no rows until measured and laid out; measure(0, 0) passes unspecified
     * specs, and the 1000×2000 layout gives rows room, after which getChildAt returns them.
     */
    static <T extends View> T laid(T view) {
        view.measure(0, 0);
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    /** The first row of host home's EVENT SPOT tab clicked; its intent parcelled, as on a device. */
    static ActivityController<UpdateEventActivity> openEventGroup(Home home) {
        // Reads the list from Hosting_Page's static pager adapter, so it needs a Home that has
        // shown the host pages.
        RecyclerView rows = Hosting_Page.pagerAdapter.sliderFragment.getView().findViewById(R.id.list_view_data);
        TestUsers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        laid(rows).getChildAt(0).findViewById(R.id.host_list_click).performClick();
        // Writing the started intent to a Parcel and reading it back checks that its extras
        // survive parcelling; setDataPosition(0) rewinds before the read.
        Parcel parcel = Parcel.obtain();
        shadowOf(home).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildActivity(UpdateEventActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
    }

    static View page(UpdateEventActivity screen) {
        // The first fragment in the manager holds the group's form: price, facilities, spots and
        // the check button.
        return screen.getSupportFragmentManager().getFragments().get(0).getView();
    }

    static RecyclerView spotGrid(UpdateEventActivity screen) {
        RecyclerView grid = page(screen).findViewById(R.id.spaceDetailRecylerView);
        // The grid's adapter is set only after the group's data arrives, so this waits before
        // laying it out.
        TestUsers.await(() -> grid.getAdapter() != null);
        return laid(grid);
    }

    @Test
    public void publishedEventGroupShowsOnEventSpotTabAndItsLotIsFoundForTheDriver() throws Exception {
        Home home = hostHome("host1@example.com");
        publish(home, new File(home.getCacheDir(), "lot.png"), "Wolf Pack", 1);
        RecyclerView rows = laid(Hosting_Page.pagerAdapter.sliderFragment.getView().findViewById(R.id.list_view_data));
        String title = ((TextView) rows.getChildAt(0).findViewById(R.id.location_title)).getText().toString();
        // The tab row's title starts with the event count, the lot name and "Created At:".
        assertTrue(title, title.startsWith("1  Events \r\n @ Civic Lot Created At:"));

        // The Wolf Pack game's date, searched near the venues as a driver would.
        SettingsData[] found = eventLots(home, "1798502400000");
        assertEquals(1, found.length);
        assertEquals("Civic Lot, 1 Civic Center Plaza, Hartford, 06103, CT, US", found[0].getLabel());
        // The summary is the lot's key, and that lot stores the same value as its EventId.
        assertEquals(found[0].getSummary(), LocalTree.get("Parking/Lots/" + found[0].getSummary() + "/EventId")); // keyed by its event
        // The detail holds a URI of the stored image; a non-empty file shows that the picked PNG
        // was kept.
        assertTrue(new File(Uri.parse(found[0].getDetail().getValue()).getPath()).length() > 0);
    }

    @Test
    public void theEventSearchShowsAShortMonthNameAndCancelsWithNoViewFocused() {
        Locale.setDefault(Locale.CHINA); // April is 四月
        Home home = hostHome("host1@example.com");
        home.findViewById(R.id.add_reservation).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fillLocation(home, "Civic Lot", "1 Civic Center Plaza", "Hartford", "CT", "06103", "US");
        TestUsers.await(() -> home.findViewById(R.id.searchEditText) != null);
        EditText search = home.findViewById(R.id.searchEditText);
        search.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0)); // no view is left focused
        search.setText("Yard Goats");
        RecyclerView list = home.findViewById(R.id.listView);
        TestUsers.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Under the Chinese default locale the month cell shows the short month name.
        assertEquals("四月", ((TextView) laid(list).getChildAt(0).findViewById(R.id.monthTextView)).getText().toString());
        home.findViewById(R.id.cancelTextview).performClick();
        // Cancel hides the results list.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void eventGroupEditsAreSavedAndShownOnReopeningAndADeletedSpotIsGone() throws Exception {
        Home home = hostHome("host2@example.com");
        publish(home, null, "Wolf Pack", 1);
        UpdateEventActivity screen = openEventGroup(home).get();
        // The price field is filled from the configured InitialPrice.
        EditText price = page(screen).findViewById(R.id.hourly_price);
        assertEquals("7.5", price.getText().toString());
        price.setText("9.25");
        // The Done action on the keyboard is what saves the new price.
        price.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Row 3 of the facilities is the one the reopened screen is checked for as wifi.
        laid((RecyclerView) page(screen).findViewById(R.id.availability_facility)).getChildAt(3).findViewById(R.id.image_facility).performClick();
        pickPhoto(screen, R.id.EventImageView, new File(home.getCacheDir(), "later.png"));
        screen.findViewById(R.id.chanage_location).performClick();
        fillLocation(screen, "North Lot", "X", "X", "X", "X", "X");
        // Gives the location and image saves two seconds of looper time before the spot grid is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        RecyclerView grid = spotGrid(screen);
        String spots = String.valueOf(LocalTree.get("Parking/Spots"));
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteTextView).performClick();
        // A change in the Spots node shows the deleted spot was removed from storage.
        TestUsers.await(() -> !String.valueOf(LocalTree.get("Parking/Spots")).equals(spots));
        assertTrue(String.valueOf(LocalTree.get("Parking/Lots")).contains("Price=9.25"));
        assertTrue(String.valueOf(LocalTree.get("Providing")).contains("Backyard=file:"));

        // A fresh Home and a fresh UpdateEventActivity, so the asserts below read stored values,
        // not the open screen's.
        ActivityController<UpdateEventActivity> again = openEventGroup(Robolectric.buildActivity(Home.class).setup().get());
        UpdateEventActivity reopened = again.get();
        assertEquals("North Lot, X, X, X, X, X", ((TextView) reopened.findViewById(R.id.address_with_Street)).getText().toString());
        assertEquals("9.25", ((EditText) page(reopened).findViewById(R.id.hourly_price)).getText().toString());
        View wifi = laid((RecyclerView) page(reopened).findViewById(R.id.availability_facility)).getChildAt(3);
        // A blue label marks the wifi facility as on.
        assertEquals(reopened.getResources().getColor(R.color.blue), ((TextView) wifi.findViewById(R.id.text_facility)).getCurrentTextColor());
        // Its only space deleted, the event still takes a code and new spaces.
        scan(again, "PQ-NOT-A-BOOKING");
        assertEquals("Invalid QR code !", ShadowToast.getTextOfLatestToast());
        // Done in the add-space dialog, then the positive button of the confirm dialog, adds one
        // space to the now empty grid.
        page(reopened).findViewById(R.id.addSpaceTextView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.doneTextView).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, spotGrid(reopened).getAdapter().getItemCount());
    }

    @Test
    public void aDeletedEventLeavesTheTabsAndTheDriversSearchWhileTheGroupsOtherEventStays() throws Exception {
        Home home = hostHome("host4@example.com");
        publish(home, null, "Hartford ", 2); // the Wolf Pack and Yard Goats games
        UpdateEventActivity screen = openEventGroup(home).get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // Tab order is not fixed, so the test records which event the first tab, the one deleted,
        // belongs to.
        boolean wolfPackDeleted = tabs.getTabAt(0).getText().toString().contains("Wolf Pack");
        String kept = String.valueOf(tabs.getTabAt(1).getText());
        ((EditText) page(screen).findViewById(R.id.hourly_price)).setText("9.25"); // typed, then the event deleted
        page(screen).findViewById(R.id.deleteTextView).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.await(() -> tabs.getTabCount() == 1);
        assertEquals(kept, String.valueOf(tabs.getTabAt(0).getText()));
        // The remaining event's page shows the stored 7.5, not the 9.25 typed before the delete.
        assertEquals("7.5", ((EditText) page(screen).findViewById(R.id.hourly_price)).getText().toString());

        // Only the deleted event's lots leave the driver's search; the other event's date still
        // finds one lot.
        assertEquals(wolfPackDeleted ? 0 : 1, eventLots(home, "1798502400000").length);
        assertEquals(wolfPackDeleted ? 1 : 0, eventLots(home, "1807204800000").length); // Yard Goats
    }

    /** The driver's event look-up for this date near the venues. */
    static SettingsData[] eventLots(Home home, String date) {
        // A one-slot array lets the callback store its result; the wait ends once the search has
        // answered.
        SettingsData[][] found = new SettingsData[1][];
        ApiCalls.searchParkingLots(home, date, "41.7685", "-72.6770", r -> found[0] = r);
        TestUsers.await(() -> found[0] != null);
        return found[0];
    }

    @Test
    public void aHostConnectsItsStripeAccountOnTheConnectPageAndTheNextPublishGoesThroughWithoutIt() throws Exception {
        Home home = hostHome("host6@example.com");
        publish(home, null, "Wolf Pack", 1);
        // The account id is "acct_" followed by the code ac_1 that connect sent.
        assertEquals("acct_ac_1", LocalTree.get("Payment/Provider/" + ApiConfig.UserPrefs.getUserId(home) + "/AccountId"));
        publish(home, null, "Wolf Pack", 1);
        // Over both publishes only one connect page was ever shown, so the second publish did not
        // ask for it.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.webview) != null).count());
    }

    @Test
    public void scannedReservationCodeChecksTheBookedSpotInAndAnUnknownCodeIsRefused() throws Exception {
        Home home = hostHome("host3@example.com");
        publish(home, null, "Wolf Pack", 1);
        String hostUid = ApiConfig.UserPrefs.getUserId(home);
        // The host has one lot, so the first key is that lot's.
        String lotKey = ((Map<?, ?>) LocalTree.get("Parking/Lots")).keySet().iterator().next().toString();

        // A driver books the lot through the app's booking calls; the Record key is the QR content.
        String uid = TestUsers.signedIn("driver3@example.com", "Dana", "Driver");
        TestUsers.saveCard(uid, "4242424242424242");
        String[] token = new String[1];
        FirebaseDataService.fetchIdToken(t -> token[0] = t);
        TestUsers.await(() -> token[0] != null);
        // Points the API client at the local server before it is built.
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        ParqytApi api = new ApiClientFactory().createService();
        // The payment review returns the order id that the confirm call needs.
        String order = new JSONObject(api.reviewPaymentDetails(token[0], new PaymentReviewDetailsRequest(uid, "z", lotKey))
                .execute().body().string()).getJSONObject("data").getString("order_id");
        // Marks charges as paid so the confirm goes through; @After clears it.
        LocalServer.chargesPaid = true;
        api.confirmParkingLot(token[0], new ParkingSession(uid, "1798502400000", "Wolf Pack", order, lotKey, "0", "0")).execute();
        // Only one booking exists, so the first Record key is the code the driver would show.
        String recordId = ((Map<?, ?>) LocalTree.get("Record")).keySet().iterator().next().toString();
        // The booked spot's path plus /isCheckedIn is the flag the scan sets.
        String checkedIn = LocalTree.get("Record/" + recordId + "/SpotPath") + "/isCheckedIn";

        // Signs the host back in and restores its uid, which the driver's sign-in replaced.
        FirebaseAuth.getInstance().signInWithEmailAndPassword("host3@example.com", "secret1");
        ApiConfig.UserPrefs.setUserId(home, hostUid);
        ActivityController<UpdateEventActivity> screen = openEventGroup(home);
        // Waits for the group's spots before scanning.
        spotGrid(screen.get());
        scan(screen, "PQ-NOT-A-BOOKING");
        assertEquals("Invalid QR code !", ShadowToast.getTextOfLatestToast());
        // The refused code leaves the booked spot's flag false.
        assertEquals(false, LocalTree.get(checkedIn));
        scan(screen, recordId);
        TestUsers.await(() -> Boolean.TRUE.equals(LocalTree.get(checkedIn)));
        assertEquals("CheckedIn succesfully", ShadowToast.getTextOfLatestToast());
        // Scanning the same booking a second time is refused with "Spot already booked !".
        scan(screen, recordId);
        TestUsers.await(() -> "Spot already booked !".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The check button opens the scanner, the camera's result goes to its handler, the host screen resumes. */
    static void scan(ActivityController<UpdateEventActivity> screen, String code) {
        page(screen.get()).findViewById(R.id.check).performClick();
        // Pauses and stops the host screen, as the scanner taking the foreground would.
        screen.pause().stop();
        // The scanner is built from the intent the check button started.
        QrActivity scanner = Robolectric.buildActivity(QrActivity.class, shadowOf(screen.get()).getNextStartedActivity()).setup().get();
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // Handling one result finishes the scanner.
        assertTrue(scanner.isFinishing());
        // Brings the host screen back through restart, start and resume, where it takes the scan's
        // result.
        screen.restart().start().resume();
        TestUsers.await(() -> true);
    }
}

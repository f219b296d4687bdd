/*
 * Drives a host through the app's screens under Robolectric to create, edit, fill with spaces,
 * scan at and delete a general parking lot, then checks the results in LocalTree and on the host
 * home lists. Each test starts from hostAtHome, which signs a host in, places the device and waits
 * for the host page's map. The private helpers then walk the flow in order: openNewLotForm goes
 * through the add dialog and setLocation to the form, fillForm fills it, and createLot submits it
 * and returns the new key. Clicks are followed by await, which advances the main looper in 50 ms
 * steps until a condition holds, because the fragments post their work.
 */
package com.dorbevan.parqyt.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.QrCode.QrActivity;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.database.LocalTree;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** The host's general lot through host home, the location screen and the form: create, edit, spaces, delete. */
@RunWith(RobolectricTestRunner.class)
public class HostLotTest {

    /**
     * The test application context; the role and start-fragment prefs are written through it
     * before Home is built.
     */
    private final Context context = TestUsers.context();
    /**
     * The signed-in host's id, set in hostAtHome; the reservation scan test stores it as the user
     * again after a driver has booked.
     */
    private String uid;
    /**
     * Kept so scan can pause and stop Home while the scanner runs, and then restart and resume it.
     */
    private ActivityController<Home> screen;
    private Home home;

    @Before
    public void hostAtHome() {
        // signedIn returns the new user's id, which the LocalTree path below and later tests use.
        uid = TestUsers.signedIn("hana@example.com", "Hana", "Host");
        // signedIn's profile save marks the phone declined; this host has verified it.
        LocalTree.set("User/" + uid + "/phoneDeclined", null);
        // Both prefs are set before buildActivity, so the Home built next is expected to open on
        // Hosting_Page, as the wait at the end checks.
        ApiConfig.UserPrefs.RolePrefs.setHostRole(context);
        ApiConfig.UserPrefs.StartFragmentPrefs.setHostFragment(context);
        // The device's fix: the location screen's current-location click uses it, and the driver's
        // search in the first test looks at the same coordinates.
        TestUsers.deviceAt(41.7637, -72.6851);
        screen = Robolectric.buildActivity(Home.class).setup();
        home = screen.get();
        // Hosting_Page.mapReady is static, so the tests wait on it as well as on the fragment's
        // class whenever they return to host home.
        await(() -> current() instanceof Hosting_Page && Hosting_Page.mapReady);
    }

    @After
    public void unpaid() {
        // chargesPaid is static on LocalServer and the reservation test sets it to true; resetting
        // it here keeps it from carrying into the next test.
        LocalServer.chargesPaid = false;
    }

    /** Waits with the clock running: delayed posts and layout passes happen. */
    private void await(Callable<Boolean> condition) {
        // Each poll moves the main looper's clock by 50 ms before checking, so postDelayed work
        // and layout passes come due; TestUsers.await decides how long to keep polling.
        TestUsers.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    private Fragment current() {
        // The fragment in Home's content frame; view and the navigation waits compare against it.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        // Callers first wait for the right fragment; before that fragment has a view, getView
        // returns null.
        return current().getView().findViewById(id);
    }

    /** The host home's list on the tab at this position. */
    private RecyclerView tab(int position) {
        // Looks through the host page's child fragments for the HostingFragment whose position
        // argument matches and whose view exists. It returns null while none does, and if several
        // match, the last one wins.
        RecyclerView list = null;
        for (Fragment f : current().getChildFragmentManager().getFragments()) {
            if (f instanceof HostingFragment && f.getArguments().getInt("position") == position && f.getView() != null) {
                list = f.getView().findViewById(R.id.list_view_data);
            }
        }
        return list;
    }

    private List<String> rows(int position) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = tab(position);
        // Only rows laid out as children are read. A missing tab gives an empty list, so waits on
        // size() can poll without throwing.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.location_title)).getText().toString());
        }
        return titles;
    }

    private void openHostHome() {
        // The fragment before the drawer click is remembered, so the wait ends only when a new
        // host page has replaced it and its map is ready.
        Fragment before = current();
        home.findViewById(R.id.hostLinearLayout).performClick();
        await(() -> current() != before && Hosting_Page.mapReady);
    }

    /** Add space → General → the location from the fix, the address typed → the form. */
    private void openNewLotForm() {
        // The add button shows a dialog; its negative button is the General choice that leads to
        // the location screen.
        view(R.id.add_reservation).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        setLocation("Bushnell Park", "1 Trinity St", "06106");
        // setLocation ends with Next, which leads on to the lot form.
        await(() -> current() instanceof Add_Event_General_Form);
    }

    /** The location screen: the fix, then the address typed, then Next. */
    private void setLocation(String place, String street, String zip) {
        // The location screen may still be coming up after the click that led here.
        await(() -> current() instanceof Add_Event_General_Locations);
        view(R.id.get_current_location).performClick();
        // If the fix click asked for permissions, each one is looked up with checkSelfPermission.
        // The codes go to Home's onRequestPermissionsResult under the same request code, as the
        // system's callback would deliver them.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        if (asked != null) { // answered as the device stands, once
            int[] answers = new int[asked.requestedPermissions.length];
            for (int i = 0; i < answers.length; i++) {
                answers[i] = home.checkSelfPermission(asked.requestedPermissions[i]);
            }
            home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        }
        // Robolectric's geocoder finds nothing: the fields open for typing once the fix is in.
        await(() -> view(R.id.zipcode_Address).isEnabled());
        // The six fields are typed in order: place, street, city, state, zip and country. City,
        // state and country are always Hartford, CT and United States.
        type(new int[]{R.id.place_name, R.id.street_address, R.id.city_name, R.id.state_address, R.id.zipcode_Address,
                R.id.country_code}, place, street, "Hartford", "CT", zip, "United States");
        // Next saves the location; callers then wait for the form, or for the saved zip code when
        // editing.
        view(R.id.location_next_step).performClick();
    }

    /**
     * Fields and values are paired by index. There may be fewer values than fields, as in the test
     * that leaves the monthly price empty, but never more.
     */
    private void type(int[] fields, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) view(fields[i])).setText(values[i]);
        }
    }

    /**
     * The order matches the values that fillForm and the form test type: hourly, daily, weekly,
     * monthly.
     */
    private static final int[] PRICES = {R.id.hourly_price, R.id.daily_price, R.id.weekly_price, R.id.monthly_price};

    /** Prices, hourly and daily rates on, open all week, Gated, four photos picked from the gallery. */
    private void fillForm() {
        type(PRICES, "4", "20", "90", "300");
        // Turns on the hourly and daily rates; the first test reads PricesEnabled.hourly back as
        // true, and the edit test unchecks daily.
        view(R.id.hourly_check).performClick();
        view(R.id.daily_check).performClick();
        // A single slot list serves all days; it shows the slots of the weekday tapped last.
        RecyclerView slots = (RecyclerView) view(R.id.time_calender);
        for (int day = 0; day < 7; day++) {
            ((RecyclerView) view(R.id.week_calender)).getChildAt(day).findViewById(R.id.imageView).performClick();
            // After a weekday is tapped, its slot list reloads with one row, which the wait
            // expects before going on.
            await(() -> slots.getChildCount() == 1);
            if (day == 0) {
                // Sunday 9:00-17:00 through the add-slot row; the empty slot the day opened with goes.
                pickTime(R.id.in_time, 9);
                pickTime(R.id.out_time, 17);
                shadowOf(Looper.getMainLooper()).idle();
                view(R.id.submit_time).performClick();
                await(() -> slots.getChildCount() == 2);
                slots.getChildAt(0).findViewById(R.id.minus).performClick();
                await(() -> slots.getChildCount() == 1);
            }
            // Each day's remaining slot is checked, so all seven days are stored; the first test
            // expects seven availability entries with Sunday at 9-17 first.
            slots.getChildAt(0).findViewById(R.id.checked).performClick();
        }
        ((RecyclerView) view(R.id.availability_facility)).getChildAt(0).findViewById(R.id.image_facility).performClick();
        // Slots 3 down to 0 each get one gallery pick, giving the four side images the first test
        // asserts.
        for (int slot = 3; slot >= 0; slot--) {
            pickPhoto(slot);
        }
    }

    private void pickTime(int field, int hour) {
        // ButterKnife takes one click a frame.
        shadowOf(Looper.getMainLooper()).idle();
        view(field).performClick();
        // The latest dialog is taken to be the time picker the click opened; the positive button
        // sets the given hour with minute 0.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a photo for the slot from the gallery; the result comes back to Home as the system would send it. */
    private void pickPhoto(int slot) {
        ((RecyclerView) view(R.id.parking_images)).getChildAt(slot).findViewById(R.id.image_click).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser leads to the gallery, as the ACTION_PICK check shows; reading the
        // started intent also takes it off the shadow's queue.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        // The URI points at the JPEG that photo writes for this slot, so each slot gets its own
        // file.
        home.onActivityResult(ImagePicker.galleryRequest, Activity.RESULT_OK, new Intent().setData(photo(slot)));
    }

    /**
     * Writes an 8 by 8 ARGB bitmap, compressed as JPEG at quality 90, to the cache directory as
     * lot<slot>.jpg and returns its file URI; a second call for the same slot overwrites the file.
     */
    private Uri photo(int slot) {
        try {
            File file = new File(context.getCacheDir(), "lot" + slot + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any I/O failure becomes an AssertionError, so the test fails at this step.
            throw new AssertionError(e);
        }
    }

    private AlertDialog awaitAlert(String message) {
        // Waits until the latest alert's message equals the text exactly; String.valueOf turns a
        // null message into a string, so the comparison never throws.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Map<String, Object> lots() {
        // Unchecked cast of the lots node; it is null while no lot has been written, which the
        // form test asserts.
        return (Map<String, Object>) LocalTree.get("GeneralParking/Lots");
    }

    /** The host creates a lot, connecting his Stripe account on the way, and goes back to host home. Returns the lot's id. */
    private String createLot() throws Exception {
        return createLot(false);
    }

    /** offlineFirst: the first submit finds no server (nothing listens on port 9), and the host submits again. */
    private String createLot(boolean offlineFirst) throws Exception {
        openNewLotForm();
        fillForm();
        view(R.id.submit_all_steps).performClick();
        // Submitting first sends the host to connect a Stripe account, so the connect page must
        // appear before connect can run.
        await(() -> EventHostingTest.connectPage() != null);
        String server = System.getProperty("parqyt.server");
        // The server property is changed only around connect. After the offline alert it is
        // restored, so the retry and all later calls reach the local server.
        System.setProperty("parqyt.server", offlineFirst ? "http://127.0.0.1:9/" : server);
        EventHostingTest.connect();
        if (offlineFirst) {
            // The offline submit ends in the not-connected alert; its positive button dismisses it
            // before the retry.
            awaitAlert(context.getString(R.string.internet_not_connected)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            System.setProperty("parqyt.server", server);
            view(R.id.submit_all_steps).performClick();
        }
        awaitAlert("Your Space has been submitted for review. It will be added shortly.")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Back on host home, the first tab must show the single new lot.
        await(() -> current() instanceof Hosting_Page && rows(0).size() == 1);
        // Each test creates at most one lot here, so the first key of lots is the new id.
        return lots().keySet().iterator().next();
    }

    private void openLot() {
        // These tests keep one lot on the first tab; clicking its row loads the lot back into the
        // form for editing.
        await(() -> rows(0).size() == 1);
        tab(0).getChildAt(0).findViewById(R.id.host_list_click).performClick();
        await(() -> current() instanceof Add_Event_General_Form);
    }

    /**
     * Counts the spots whose LotId equals the lot's id; a missing Spots node counts as zero, as it
     * is after the last space is deleted.
     */
    private int spacesOf(String lotId) {
        int n = 0;
        Map<String, Object> spots = (Map<String, Object>) LocalTree.get("GeneralParking/Spots");
        for (Object spot : spots == null ? Collections.emptyList() : spots.values()) {
            n += lotId.equals(((Map<?, ?>) spot).get("LotId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void createdLotIsListedOnHostHomeAndFoundBySearch() throws Exception {
        // Passing true also runs the offline first submit and the retry.
        String id = createLot(true);
        // The expected title joins the host's names from hostAtHome with _Parking Lot.
        assertEquals("Hana Host_Parking Lot", rows(0).get(0));
        Map<String, Object> lot = (Map<String, Object>) lots().get(id);
        assertEquals(true, ((Map<?, ?>) lot.get("Categories")).get("gated"));
        assertEquals(true, ((Map<?, ?>) lot.get("PricesEnabled")).get("hourly"));
        List<Map<?, ?>> week = (List<Map<?, ?>>) lot.get("ParkingAvailability");
        assertEquals(7, week.size());
        // The stored hours concatenate as 9 and 17, giving the Sunday slot picked in fillForm.
        assertEquals("Sunday 9-17", week.get(0).get("weekday") + " " + week.get(0).get("from") + "-" + week.get(0).get("to"));
        for (String image : new String[]{"FrontImage", "BackImage", "LeftImage", "RightImage"}) {
            assertNotNull(image, lot.get(image));
        }
        // A newly created lot is expected to hold exactly one space.
        assertEquals(1, spacesOf(id));

        // The driver's search (ParkFragment's call) tomorrow 10:00-12:00 near the lot finds it.
        Calendar start = Calendar.getInstance();
        // The window is tomorrow from 10:00 to 12:00 local time, sent as epoch millisecond
        // strings; seconds and milliseconds stay as they were now. 2 * 3600000L is two hours in
        // milliseconds.
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        List<List<ParkingSpot>> found = new ArrayList<>();
        // Each result the callback gets is collected through found::add; only the first result is
        // checked.
        ApiCalls.searchGeneralParking(context, String.valueOf(start.getTimeInMillis()),
                String.valueOf(start.getTimeInMillis() + 2 * 3600000L), "41.7637", "-72.6851", found::add);
        await(() -> !found.isEmpty());
        assertEquals(1, found.get(0).size());
        assertEquals("Hana Host_Parking Lot", found.get(0).get(0).getTitle());

        // Where the decimal separator is a comma the distance is still shown.
        Locale.setDefault(Locale.GERMANY);
        try {
            openHostHome();
            await(() -> rows(0).size() == 1);
            // The lot was placed at the device's own fix, so the distance reads 0.0, with a dot
            // even under the German locale.
            assertEquals("0.0", ((TextView) tab(0).getChildAt(0).findViewById(R.id.distanceTextView)).getText().toString());
        } finally {
            // Restored in finally, so a failed check does not leave German formatting for the
            // following tests.
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void editsShowOnReopening() throws Exception {
        String id = createLot();
        String lot = "GeneralParking/Lots/" + id;
        // Kept to confirm after the edit that a new pick for photo slot 1 replaced the back image.
        Object backImage = LocalTree.get(lot + "/BackImage");
        openLot();
        EditText hourly = (EditText) view(R.id.hourly_price);
        // The hourly price typed as 4 reads back as 4.0 when the lot is reopened.
        assertEquals("4.0", hourly.getText().toString());
        hourly.setText("5.5");
        // The Done action commits the typed price; the wait below expects 5.5 stored as a Double.
        hourly.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Unchecks the daily rate turned on at creation.
        view(R.id.daily_check).performClick();
        ((RecyclerView) view(R.id.availability_facility)).getChildAt(2).findViewById(R.id.image_facility).performClick();
        ((RecyclerView) view(R.id.week_calender)).getChildAt(6).findViewById(R.id.imageView).performClick();
        // Tapping Saturday, index 6, loads its one slot; removing it leaves Saturday with no
        // schedule, as the final asserts expect.
        RecyclerView saturday = (RecyclerView) view(R.id.time_calender);
        await(() -> saturday.getChildCount() == 1);
        Locale.setDefault(Locale.GERMANY); // the times are stored with a dot where the separator is a comma
        saturday.getChildAt(0).findViewById(R.id.minus).performClick();
        Locale.setDefault(Locale.US);
        // Sunday's from must still read 9.00 with a dot after a save made under the German locale.
        assertEquals("9.00", LocalTree.get(lot + "/ParkingAvailability/0/from"));
        pickPhoto(1);
        // Goes back to the location screen to type the new address.
        view(R.id.chanage_location).performClick();
        setLocation("Elm Park", "2 Elm St", "06105");
        // No submit is pressed; each edit is saved separately, so the waits poll the stored zip,
        // hourly price, daily switch, lit category and back image.
        await(() -> current() instanceof Add_Event_General_Form && "06105".equals(LocalTree.get(lot + "/AddressDetails/ZipCode")));
        await(() -> Double.valueOf(5.5).equals(LocalTree.get(lot + "/Prices/hourly"))
                && Boolean.FALSE.equals(LocalTree.get(lot + "/PricesEnabled/daily"))
                && Boolean.TRUE.equals(LocalTree.get(lot + "/Categories/lit"))
                && !backImage.equals(LocalTree.get(lot + "/BackImage")));

        // Returns to host home and reopens the lot, so the form is filled from the stored data.
        openHostHome();
        openLot();
        assertEquals("5.5", ((EditText) view(R.id.hourly_price)).getText().toString());
        assertEquals("Elm Park, Street No. 2 Elm St", ((TextView) view(R.id.address_with_Street)).getText().toString());
        assertFalse(((CheckBox) view(R.id.daily_check)).isChecked());
        // featureFlags and weekdaySchedules are static on the form; index 2 is the facility
        // clicked above, Saturday at 6 has no schedule and Friday at 5 keeps its slot.
        assertTrue(Add_Event_General_Form.featureFlags.get(2));
        assertNull(Add_Event_General_Form.weekdaySchedules.get(6));
        assertNotNull(Add_Event_General_Form.weekdaySchedules.get(5));
    }

    @Test
    public void spaceAddedAndOneDeletedAlsoOnALotLeftWithoutSpaces() throws Exception {
        String id = createLot();
        openLot();
        // The new lot's one space is opened and deleted through its dialog, which leaves the lot
        // with no Spots entries.
        RecyclerView first = (RecyclerView) view(R.id.spaceDetailRecylerView);
        await(() -> first.getChildCount() == 1);
        first.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deleteTextView).performClick();
        await(() -> spacesOf(id) == 0);

        // Reopened without spaces, the lot still takes a code and new spaces.
        openHostHome();
        openLot();
        // A code that is not a Record key is answered with the invalid toast, even on a lot with
        // no spaces.
        scan("PQ-NOT-A-BOOKING");
        await(() -> "Invalid QR code !".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView spaces = (RecyclerView) view(R.id.spaceDetailRecylerView);
        // Add space opens a counter dialog; one press of add_space, then done, then the positive
        // button of the confirm dialog, after which the wait expects two spaces.
        view(R.id.addSpaceTextView).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        count.findViewById(R.id.add_space).performClick();
        count.findViewById(R.id.doneTextView).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> spacesOf(id) == 2 && spaces.getChildCount() == 2);

        // Deleting one of the two spaces must leave one both in LocalTree and in the list.
        spaces.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.deleteTextView).performClick();
        await(() -> spacesOf(id) == 1);
        assertEquals(1, spaces.getChildCount());
    }

    /** The check button opens the scanner, the camera's result goes to its handler, the host screen resumes. */
    private void scan(String code) {
        // The check click starts QrActivity for a result. Home is paused and stopped as it would
        // be behind the scanner, and the scanner is built from the intent BookingTest.started
        // returns.
        view(R.id.check).performClick();
        screen.pause().stop();
        QrActivity scanner = Robolectric.buildActivity(QrActivity.class, BookingTest.started(home, QrActivity.class)).setup().get();
        // handleResult gets a QR result whose text is the code, before Home is restarted and
        // resumed.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        screen.restart().start().resume();
    }

    @Test
    public void scanningADriversReservationCodeChecksItsSpaceIn() throws Exception {
        // The host also gets a saved card before the lot is created.
        TestUsers.saveCard(uid, "5555555555554444");
        createLot();
        // A driver books the lot on the park page and pays.
        TestUsers.saveCard(BookingTest.driver(), BookingTest.VISA);
        // With the park prefs, the second Home built next opens as a driver's, on the page where
        // the lot is booked.
        ApiConfig.UserPrefs.RolePrefs.setParkRole(context);
        ApiConfig.UserPrefs.StartFragmentPrefs.setParkFragment(context);
        Detail_Parking_Data detail = BookingTest.openGeneralDetail(Robolectric.buildActivity(Home.class).setup().get());
        // Set just before paying and reset in unpaid.
        LocalServer.chargesPaid = true;
        BookingTest.submitAndPay(detail.getView(), detail.bottomSheetLayout);
        await(() -> LocalTree.get("Record") != null);
        // The single Record key is the reservation code; its SpotPath plus /isCheckedIn names the
        // flag the scan must set.
        String record = ((Map<String, Object>) LocalTree.get("Record")).keySet().iterator().next();
        String checkedIn = LocalTree.get("Record/" + record + "/SpotPath") + "/isCheckedIn";

        // The host opens the lot and scans the reservation's QR code (the Record key).
        ApiConfig.UserPrefs.setUserId(context, uid);
        openLot();
        scan(record);
        await(() -> Boolean.TRUE.equals(LocalTree.get(checkedIn)));
        assertEquals("CheckedIn succesfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletedLotLeavesTheList() throws Exception {
        String id = createLot();
        openLot();
        // The host leaves the location screen before its address is saved.
        view(R.id.chanage_location).performClick();
        setLocation("Elm Park", "2 Elm St", "06105");
        home.onBackPressed();
        await(() -> "06105".equals(LocalTree.get("GeneralParking/Lots/" + id + "/AddressDetails/ZipCode")));
        assertTrue(current() instanceof Add_Event_General_Form);
        // On an existing lot, submit_all_steps shows a confirm dialog; its positive button removes
        // the lot.
        view(R.id.submit_all_steps).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitAlert("Your parking has been remove successfully.").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> current() instanceof Hosting_Page && Hosting_Page.mapReady);
        // The lot node, its spaces and its row on host home must all be gone.
        assertNull(LocalTree.get("GeneralParking/Lots/" + id));
        assertEquals(0, spacesOf(id));
        assertTrue(rows(0).isEmpty());
    }

    @Test
    public void formWithAnEmptyRequiredFieldIsRefusedAndTheLocationNeedsNoCamera() {
        // The camera is denied to the app, yet the form and the location step still have to open.
        shadowOf(home.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        openNewLotForm();
        // Only an in time is picked, so submitting the slot is refused with a toast.
        pickTime(R.id.in_time, 9);
        shadowOf(Looper.getMainLooper()).idle();
        view(R.id.submit_time).performClick();
        assertEquals("Select Time First", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        // Three values for four price fields leave the monthly price empty.
        type(PRICES, "4", "20", "90");
        view(R.id.submit_all_steps).performClick();
        assertEquals(context.getString(R.string.mandetory), String.valueOf(((EditText) view(R.id.monthly_price)).getError()));
        // Runs a polling step so posted work from the refused submit can run before the checks.
        await(() -> true);
        assertTrue(current() instanceof Add_Event_General_Form);
        assertNull(lots());

        // Back on host home, the same page again from the back stack: still its two tabs.
        home.onBackPressed();
        home.onBackPressed();
        await(() -> current() instanceof Hosting_Page);
        assertEquals(2, ((ViewPager) view(R.id.view_pager_slider)).getAdapter().getCount());
    }

}

/*
 * Robolectric tests that walk a driver through booking: seed a host's lot and spot into LocalTree,
 * sign a driver in with a saved card, search from Home's map page, open the lot's detail, pay,
 * then check the written records and the confirmation screen. hostLot must run before driverHome
 * and search, since the search looks for the seeded lot. LocalServer.chargesPaid set true lets the
 * pay step succeed; left false it fails. That flag, the default Locale and the default TimeZone
 * are static state that tests change and unpaid() resets after each test.
 */
package com.dorbevan.parqyt.Fragments;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorbevan.parqyt.Adapters.ParkingEventsBottomAdapter;
import com.dorbevan.parqyt.ConfimationPageActivity;
import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;
import com.stripe.android.view.CardInputWidget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** The driver's booking: saved cards, a lot's quote, pay, confirmation, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * The lot's position, the search point and the expected navigation target all use these
     * coordinates, so the search point sits on the lot.
     */
    static final double LAT = 41.7660, LON = -72.6800;
    /**
     * Saved cards show as "Visa ** 4242", the brand plus the last four digits of this number.
     */
    static final String VISA = "4242424242424242";
    /**
     * Captured once at class load so unpaid() can restore whatever locale a test sets.
     */
    static final Locale LOCALE = Locale.getDefault();

    @After
    public void unpaid() {
        LocalServer.chargesPaid = false;
        Locale.setDefault(LOCALE);
        TimeZone.setDefault(null);
    }

    /** A host with a card, a general lot (part of Lots.create's shape) open all week with one spot, a 10 % app fee. */
    static String hostLot(double hourly) {
        String host = TestUsers.signedIn("host@parqyt.test", "Hana", "Host");
        TestUsers.saveCard(host, "5555555555554444");
        StringBuilder days = new StringBuilder();
        // Seven availability entries, one per weekday, each from 0 to 23.59, so tomorrow's window
        // is open whatever day it is. Each entry starts with a comma, and days.substring(1) below
        // drops the first to leave a valid JSON array.
        for (String d : new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}) {
            days.append(",{'from':0,'to':23.59,'weekday':'").append(d).append("'}");
        }
        // One fresh key serves as the lot's path and as the spot's LotId, which ties the single
        // spot to this lot.
        String lot = LocalTree.pushKey();
        LocalTree.set("GeneralParking/Lots/" + lot, new Gson().fromJson("{'Title':'Elm Yard','ProviderId':'" + host
                + "','ParkingLotAddress':'1 Elm St, Hartford, CT, 06103','Categories':{'gated':true,'coveredSpace':false,"
                + "'lit':true,'evCharging':false,'guarded':false,'disabled':false},'Prices':{'hourly':" + hourly
                + "},'PricesEnabled':{'hourly':true},'ParkingAvailability':[" + days.substring(1) + "],'l':[" + LAT + "," + LON + "]}", Map.class));
        // One free spot, with isOccupied and isProceeding false so a booking can take it; the paid
        // test expects its isOccupied to turn true.
        LocalTree.set("GeneralParking/Spots/" + LocalTree.pushKey(), new Gson().fromJson("{'LotId':'" + lot
                + "','ProviderId':'" + host + "','isOccupied':false,'isProceeding':false}", Map.class));
        // A 10 % fee: at hourly 4 over three hours, 12.0 plus 1.2 gives the 13.2 the detail shows.
        LocalTree.set("_Configuration/Payment/AppFeePerc", 10);
        return lot;
    }

    /** Home's map page searches tomorrow 10:00-13:00 near the lot; the driver taps the first card. */
    static void search(Home home) {
        // Tomorrow keeps the window in the future at any run time; seconds and milliseconds keep
        // the current clock's values, and the paid test compares the stored StartTime with this
        // Date's millis exactly.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        ParkFragment.startDate = c.getTime();
        // Three hours after the start, 13:00: the duration behind "3.0Hours" and the 4 × 3 = 12.0
        // price.
        c.add(Calendar.HOUR_OF_DAY, 3);
        ParkFragment.endDate = c.getTime();
        // The fragment in content_frame is cast to ParkFragment, and its search point is set
        // before loadSpotsForTimeRange runs.
        ParkFragment park = (ParkFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        park.currentLatLng = new LatLng(LAT, LON);
        park.loadSpotsForTimeRange();
        // The recycler has no rows to tap until the general-parking adapter exists.
        await(() -> park.generalAdapter != null);
        tapCard(park.generalParkingRecycler);
    }

    /**
     * The detail counts as loaded once its orderId is non-empty; the tests that read totals or pay
     * depend on that wait.
     */
    static Detail_Parking_Data openGeneralDetail(Home home) {
        search(home);
        await(() -> current(home) instanceof Detail_Parking_Data
                && !((Detail_Parking_Data) current(home)).orderId.isEmpty());
        return (Detail_Parking_Data) current(home);
    }

    /** Lays the list out; returns its first row. */
    static View firstRow(RecyclerView list) {
        // RecyclerView creates and binds rows only during layout, so the list is measured and laid
        // out at a fixed 1080×1920 first; otherwise getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    static void tapCard(RecyclerView list) {
        firstRow(list).findViewById(R.id.card_view).performClick();
    }

    /** Submit shows the sheet with the saved card; pay books. */
    static void submitAndPay(View detail, View sheet) {
        // The sheet must show the saved VISA card, so callers must have saved it, as driverHome
        // does.
        detail.findViewById(R.id.submit_all_steps).performClick();
        await(() -> sheet.getVisibility() == View.VISIBLE);
        assertEquals("Visa ** 4242", text(detail, R.id.bankName));
        detail.findViewById(R.id.pay).performClick();
    }

    /** The next activity of this class the screen started (others, like the permission request, are skipped). */
    static Intent started(android.app.Activity screen, Class<?> cls) {
        // A one-element array because the lambda cannot assign a local. The loop drains started
        // intents, discarding each one for another class, and stops at the first match or when
        // none are left, so await can retry.
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static Fragment current(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A driver whose phone is verified (saving the number clears the phoneDeclined the profile save sets). */
    static String driver() {
        // Must come after signedIn, since the profile save that sign-in performs is what sets
        // phoneDeclined.
        String driver = TestUsers.signedIn("driver@parqyt.test", "Dana", "Driver");
        LocalTree.set("User/" + driver + "/phoneDeclined", null);
        return driver;
    }

    static Home driverHome() {
        // The card is saved before Home is built so a customer record exists from the first
        // screen; setup() runs create, start and resume.
        TestUsers.saveCard(driver(), VISA);
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    @Test
    public void savedCardIsListedOnTheCardsPage() {
        Home home = driverHome();
        home.findViewById(R.id.paymentLinearLayout).performClick();
        // Runs the pending fragment transaction so current(home) is the payment page before its
        // payment_method view is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        current(home).getView().findViewById(R.id.payment_method).performClick();
        await(() -> current(home) instanceof Select_Card_Page);
        View page = current(home).getView();
        assertEquals("Visa ** 4242", text(page, R.id.card_detail));
        // The expiry label pairs month 12 with TestUsers.CARD_YEAR.
        assertEquals("Exp- 12-" + TestUsers.CARD_YEAR, text(page, R.id.exp_data));
        RecyclerView list = page.findViewById(R.id.card_list);
        assertEquals("Visa ** 4242", text(firstRow(list), R.id.cardLastDigit));
        // One card saved, exactly one row listed.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void withoutASavedCardTheCardsPageOpensSaveCard() {
        // No saveCard here, so there is no customer record and tapping payment_method must start
        // SaveCard.
        driver();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.paymentLinearLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        current(home).getView().findViewById(R.id.payment_method).performClick();
        started(home, SaveCard.class);
    }

    @Test
    public void lotDetailsShowTheQuoteFromTheLotsRates() {
        // Locale-aware formatting would write 12,0 here; the asserts expect dots, so the amounts
        // shown must not follow the default locale.
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        hostLot(4);
        Home home = driverHome();
        Detail_Parking_Data detail = openGeneralDetail(home);
        View v = detail.getView();
        assertEquals("Elm Yard", text(v, R.id.title_parking));
        // 10:00 to 13:00 is 3.0 hours; at hourly 4 that is $12.0, the 10 % fee is $1.2, and the
        // total is $13.2.
        assertEquals("3.0Hours", text(v, R.id.hours_data));
        assertEquals("$12.0", text(v, R.id.total_hours_price));
        assertEquals("$1.2", text(v, R.id.service_fees));
        assertEquals("$13.2", text(v, R.id.total_pay));
    }

    @Test
    public void paidBookingWritesTheRecordsAndOpensTheConfirmationWithItsQr() {
        // Fixes the default zone for the whole booking path, whatever zone the test machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        String lot = hostLot(4);
        Home home = driverHome();
        Detail_Parking_Data detail = openGeneralDetail(home);
        // Set only after the detail has loaded, just before paying, so the charge that follows
        // succeeds.
        LocalServer.chargesPaid = true;
        submitAndPay(detail.getView(), detail.bottomSheetLayout);
        Intent next = started(home, ConfimationPageActivity.class);

        Map<?, ?> records = (Map<?, ?>) LocalTree.get("Record");
        // One booking writes one record, and its key is what the payment history's RecordId must
        // name.
        assertEquals(1, records.size());
        Map<?, ?> record = (Map<?, ?>) records.values().iterator().next();
        assertEquals(lot, record.get("LotId"));
        assertEquals(ParkFragment.startDate.getTime(), ((Number) record.get("StartTime")).longValue());
        Map<?, ?> payment = (Map<?, ?>) ((Map<?, ?>) LocalTree.get("Payment/PaymentHistories")).values().iterator().next();
        assertEquals(records.keySet().iterator().next(), payment.get("RecordId"));
        // The charge is stored as a two-decimal string, "13.20", while the screen shows $13.2.
        assertEquals("13.20", payment.get("ChargeAmount"));
        // The record's SpotPath names the spot it took, and paying marks that spot occupied.
        assertEquals(Boolean.TRUE, LocalTree.get(record.get("SpotPath") + "/isOccupied"));

        // Built from the very intent Home started, so that intent's contents drive what the
        // confirmation shows.
        ConfimationPageActivity confirmation = Robolectric.buildActivity(ConfimationPageActivity.class, next).setup().get();
        View c = confirmation.getWindow().getDecorView();
        assertEquals("Confirmation code:-  " + record.get("ConfirmationNo"), text(c, R.id.confirmationCode));
        assertEquals("Host name: Hana Host", text(c, R.id.title_parking));
        assertEquals("1 Elm St, Hartford, CT, 06103", text(c, R.id.full_address));
        assertNotNull(((android.widget.ImageView) confirmation.findViewById(R.id.barCodeImageView)).getDrawable());
        confirmation.findViewById(R.id.navigateMaps).performClick();
        // Navigation targets the lot's l coordinates through a google.navigation URI.
        assertEquals("google.navigation:q=" + LAT + "," + LON, shadowOf(confirmation).getNextStartedActivity().getData().toString());
        confirmation.findViewById(R.id.saveConfimation).performClick();
        // Saving the confirmation broadcasts an intent whose data is a file path; the last
        // broadcast's file must be non-empty.
        java.util.List<Intent> sent = shadowOf(confirmation.getApplication()).getBroadcastIntents();
        assertTrue(new java.io.File(sent.get(sent.size() - 1).getData().getPath()).length() > 0);
    }

    @Test
    public void unpaidBookingShowsTheMessageAndBooksNothing() {
        // chargesPaid stays false (unpaid() resets it after each test), so the pay step fails.
        hostLot(4);
        Home home = driverHome();
        Detail_Parking_Data detail = openGeneralDetail(home);
        submitAndPay(detail.getView(), detail.bottomSheetLayout);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("You have booked the same parking already !!", ShadowToast.getTextOfLatestToast());
        assertNull(LocalTree.get("Record"));
        // Drains every started intent; none may be the confirmation.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(!String.valueOf(i.getComponent()).contains("ConfimationPageActivity"));
        }
        // The payment page has nothing to list either.
        TestUsers.grantMapPermissions();
        // Map permissions are granted first, then the payment page is opened through
        // ReservationPagesTest.open.
        ReservationPagesTest.open(home, R.id.paymentLinearLayout);
        View page = current(home).getView();
        // With no booking, nodatafound shows and layout_set stays hidden.
        await(() -> page.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.layout_set).getVisibility());
    }

    @Test
    public void eventBookingReachesItsConfirmation() {
        // The host signs in first so ParkingLotId can carry the host's uid; driverHome later signs
        // the driver in.
        String host = TestUsers.signedIn("host@parqyt.test", "Hana", "Host");
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the event in the future; the same millisecond value feeds
        // EventDate, the search and the adapter.
        day.add(Calendar.DAY_OF_MONTH, 2);
        long date = day.getTimeInMillis();
        String lot = LocalTree.pushKey();
        // Price 15 plus the 10 % fee gives 15 + 1.5 = 16.5, the expected total.
        LocalTree.set("Parking/Lots/" + lot, new Gson().fromJson("{'Price':15,'ParkingLotId':'" + host
                + "','EventId':'ev1','EventDate':" + date + ",'ParkingLotAddress':'9 Main St, Hartford, CT','l':["
                + LAT + "," + LON + "]}", Map.class));
        // The spot and the SpotsIndexing entry share EventId ev1 with the lot.
        LocalTree.set("Parking/Spots/" + LocalTree.pushKey(), new Gson().fromJson("{'EventId':'ev1','isOccupied':false}", Map.class));
        LocalTree.set("Parking/SpotsIndexing/ev1", new Gson().fromJson("{'EventId':'ev1'}", Map.class));
        LocalTree.set("_Configuration/Payment/AppFeePerc", 10);
        Home home = driverHome();
        CustomApplicationClass.currentLocation = new LatLng(LAT, LON);
        // An array of arrays so the lambda can store the result for await to poll.
        SettingsData[][] found = new SettingsData[1][];
        ApiCalls.searchParkingLots(home, String.valueOf(date), String.valueOf(LAT), String.valueOf(LON), r -> found[0] = r);
        await(() -> found[0] != null);
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(home));
        // The event name passed here is what the confirmation shows as "Event: Spring Musical".
        list.setAdapter(new ParkingEventsBottomAdapter(home, found[0], String.valueOf(date), "Spring Musical"));
        tapCard(list);
        await(() -> current(home) instanceof Detail_Event_Parking_Data
                && !((Detail_Event_Parking_Data) current(home)).orderId.isEmpty());
        Detail_Event_Parking_Data detail = (Detail_Event_Parking_Data) current(home);
        assertEquals("$16.5", text(detail.getView(), R.id.total_pay));
        LocalServer.chargesPaid = true;
        submitAndPay(detail.getView(), detail.bottomSheetLayout);
        ConfimationPageActivity confirmation = Robolectric.buildActivity(ConfimationPageActivity.class,
                started(home, ConfimationPageActivity.class)).setup().get();
        View c = confirmation.getWindow().getDecorView();
        assertEquals("Event: Spring Musical", text(c, R.id.event));
        assertEquals("9 Main St, Hartford, CT", text(c, R.id.full_address));
        // The confirmation code is checked only for containing "PQ".
        assertTrue(text(c, R.id.confirmationCode).contains("PQ"));
    }

    // ---- the rules the booking rests on: card checks, the add-card prompt, the host's card, the lowest price

    @Test
    public void anInvalidCardIsRefusedAndASecondCardJoinsTheSameCustomer() {
        String uid = TestUsers.signedIn("driver@parqyt.test", "Dana", "Driver");
        SaveCard screen = Robolectric.buildActivity(SaveCard.class).setup().get();
        CardInputWidget widget = screen.findViewById(R.id.card_input_widget);
        // Differs from VISA only in its last digit, so its Luhn checksum fails.
        widget.setCardNumber("4242424242424241");
        widget.setExpiryDate(12, TestUsers.CARD_YEAR);
        widget.setCvcCode("123");
        screen.findViewById(R.id.submitTextView).performClick();
        // Lets posted work finish before asserting that no customer was saved and the screen
        // stayed open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(LocalTree.get("Payment/Customer/" + uid));
        assertTrue(!screen.isFinishing());

        // A valid card now creates the customer; the second card must join it rather than create
        // another.
        TestUsers.saveCard(uid, VISA);
        String customer = (String) LocalTree.get("Payment/Customer/" + uid + "/CusId");
        TestUsers.saveCard(uid, "5555555555554444");
        // Waits until that customer's sources hold both cards, then checks CusId is unchanged.
        await(() -> ((java.util.List<?>) LocalTree.get("_Stripe/Customers/" + customer + "/sources")).size() == 2);
        assertEquals(customer, LocalTree.get("Payment/Customer/" + uid + "/CusId"));
    }

    @Test
    public void withoutACardTheLotCardOffersToAddOneWhichOpensSaveCard() {
        hostLot(4);
        // No saveCard, so the driver has no card when the search runs.
        driver();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        search(home);
        // Filters for an AlertDialog, since other dialogs may be shown as well.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).findAny().get();
        assertEquals("Please add a credit card to your account to complete this payment.",
                ((android.widget.TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Accepting the prompt starts SaveCard, and the detail page never opens.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(home, SaveCard.class);
        assertTrue(!(current(home) instanceof Detail_Parking_Data));
    }

    @Test
    public void aHostWithoutACardCannotBeBookedAndTheSpotIsReleased() {
        String lot = hostLot(4);
        // Removing the host's Payment/Customer record leaves the host with no card.
        LocalTree.set("Payment/Customer/" + LocalTree.get("GeneralParking/Lots/" + lot + "/ProviderId"), null);
        // hostLot made exactly one spot, so the first key is that spot.
        String spot = ((Map<?, ?>) LocalTree.get("GeneralParking/Spots")).keySet().iterator().next().toString();
        LocalTree.set("GeneralParking/Spots/" + spot + "/isProceeding", true); // held while the booking goes on
        Home home = driverHome();
        Detail_Parking_Data detail = openGeneralDetail(home);
        LocalServer.chargesPaid = true;
        submitAndPay(detail.getView(), detail.bottomSheetLayout);
        // The failed booking sets isProceeding back to false, releasing the spot, and writes no
        // record.
        await(() -> Boolean.FALSE.equals(LocalTree.get("GeneralParking/Spots/" + spot + "/isProceeding")));
        assertNull(LocalTree.get("Record"));
    }

    @Test
    public void aTotalUnderSixtyCentsIsRefusedWithTheCodesAlert() {
        // Hourly 0.1 over 3 hours is 0.3, plus the 10 % fee of 0.03, giving $0.33, under the
        // sixty-cent floor the test name states.
        hostLot(0.1);
        Home home = driverHome();
        search(home);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Your price is too low", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Detail_Parking_Data detail = (Detail_Parking_Data) current(home);
        assertEquals("$0.33", text(detail.getView(), R.id.total_pay));
        // Submitting after the alert leaves the payment sheet INVISIBLE.
        detail.getView().findViewById(R.id.submit_all_steps).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, detail.bottomSheetLayout.getVisibility());
    }
}

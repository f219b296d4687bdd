package com.dorbevan.parqyt.Fragments;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the reservation and payment pages rest on: login, and a charge that is not paid. */
@RunWith(RobolectricTestRunner.class)
public class ReservationPagesRulesTest {

    @Test
    public void guestIsToldToLogInFirstAndNoPageOpens() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.reservationsLinearLayout).performClick();
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        home.findViewById(R.id.paymentLinearLayout).performClick();
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
        await(() -> true);
        assertNull(home.findViewById(R.id.view_pager_slider));
    }

    @Test
    public void declinedChargeBooksNothingAndThePaymentPageShowsNoData() throws Exception {
        ReservationPagesTest t = new ReservationPagesTest();
        TestUsers.signedIn("host@example.com", "Hana", "Host");
        String lot = ReservationPagesTest.lot("Austin");
        t.driverId = TestUsers.signedIn("driver@example.com", "Dan", "Driver");
        TestUsers.saveCard(t.driverId, "4242424242424242");
        String answer = t.book(lot, ReservationPagesTest.JAN);
        assertTrue(answer, answer.startsWith("402 ") && answer.contains("Your card was declined."));
        assertNull(LocalTree.get("Record"));
        assertNull(LocalTree.get("Payment/PaymentHistories"));

        Home home = ReservationPagesTest.home(t.driverId);
        ReservationPagesTest.open(home, R.id.paymentLinearLayout);
        View page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        await(() -> page.findViewById(R.id.nodatafound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.layout_set).getVisibility());
    }
}

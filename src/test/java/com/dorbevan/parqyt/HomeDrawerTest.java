/*
 * Robolectric tests of the Home activity's drawer. Each test first seeds stored state through
 * TestUsers or ApiConfig.UserPrefs, then builds Home. It clicks drawer rows and checks which
 * fragment fills content_frame, which dialog or toast appears, or which activity Home started. The
 * helpers shown and next read the fragment and the started activity after each click.
 */
package com.dorbevan.parqyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorbevan.parqyt.Fragments.Hosting_Page;
import com.dorbevan.parqyt.Fragments.ParkFragment;
import com.dorbevan.parqyt.Fragments.Payment_Page;
import com.dorbevan.parqyt.Fragments.Reservation_Page;
import com.dorbevan.parqyt.LoginSignUp.Login;
import com.dorbevan.parqyt.LoginSignUp.SignUp;
import com.dorbevan.parqyt.helpers.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    /**
     * Used only to seed and read stored preferences through ApiConfig.UserPrefs; Home is built by
     * Robolectric with its own activity context.
     */
    private final Context context = TestUsers.context();

    private static Fragment shown(Home home) {
        // Awaiting an always-true condition still passes through TestUsers.await before the frame
        // is read, so the fragment checked is the one left after that call.
        TestUsers.await(() -> true);
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String next(Home home) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so calling next twice
        // sees two different starts; with nothing started, getComponent fails with a
        // NullPointerException.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerEntriesOpenTheirScreensForASignedInUser() {
        TestUsers.signedIn("ana@example.com", "Ana", "Lee");
        TestUsers.grantMapPermissions();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // With no host role stored, a signed-in user starts on ParkFragment, and the welcome line
        // joins the first and last names given to signedIn.
        assertTrue(shown(home) instanceof ParkFragment);
        assertEquals("Welcome Ana Lee", ((TextView) home.findViewById(R.id.welcomeTextView)).getText().toString());

        // The clicks run in a loop that ends back on park, so each row is shown to replace
        // whatever fragment the row before it left.
        home.hostLinearLayout.performClick();
        assertTrue(shown(home) instanceof Hosting_Page);
        home.reservationsLinearLayout.performClick();
        assertTrue(shown(home) instanceof Reservation_Page);
        home.paymentLinearLayout.performClick();
        assertTrue(shown(home) instanceof Payment_Page);
        home.parkLinearLayout.performClick();
        assertTrue(shown(home) instanceof ParkFragment);

        // Legal opens a dialog rather than swapping the fragment, so its title is read from the
        // latest dialog.
        home.legalLinearLayout.performClick();
        TextView legal = ShadowDialog.getLatestDialog().findViewById(R.id.titleTextView);
        assertEquals("Legal", legal.getText().toString());

        home.findViewById(R.id.profileImageView).performClick();
        assertEquals(UserProfileActivity.class.getName(), next(home));
    }

    @Test
    public void guestIsRefusedPrivateScreensAndOffersSignInAndRegister() {
        // No signedIn call is made here, so Home starts as a guest with the guest section visible.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.GuestLinearLayout).getVisibility());
        home.reservationsLinearLayout.performClick();
        assertEquals("Login First", ShadowToast.getTextOfLatestToast());
        // The refusal is a toast only; the frame still holds the starting ParkFragment.
        assertTrue(shown(home) instanceof ParkFragment);

        home.findViewById(R.id.registerTextView).performClick();
        assertEquals(SignUp.class.getName(), next(home));
        home.findViewById(R.id.signInTextView).performClick();
        assertEquals(Login.class.getName(), next(home));
    }

    @Test
    public void hostRoleRememberedStartsOnTheHostPage() {
        // Both the role and the start-fragment choice are stored before Home is built; the
        // StartPathTest flow with the remember box checked stores this same pair.
        ApiConfig.UserPrefs.RolePrefs.setHostRole(context);
        ApiConfig.UserPrefs.StartFragmentPrefs.setHostFragment(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(shown(home) instanceof Hosting_Page);
    }

    @Test
    public void logoutOfAGoogleAccountClearsTheLoggedInStateAndShowsTheGuestSection() {
        TestUsers.signedIn("ana@example.com", "Ana", "Lee");
        // The account type is set to Google so that logout runs with that account type stored.
        ApiConfig.UserPrefs.setAccountTypeGoogle(context);
        ApiConfig.UserPrefs.RolePrefs.setHostRole(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.logoutLinearLayout.performClick();
        // Logout ends on its own schedule, so the test waits for the "Logged Out" toast before it
        // checks stored state.
        TestUsers.await(() -> "Logged Out".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiConfig.UserPrefs.isLoggedIn(context));
        assertFalse(ApiConfig.UserPrefs.RolePrefs.isHostRole(context));
        // The stored user id becomes the empty string rather than staying Ana's id.
        assertEquals("", ApiConfig.UserPrefs.getUserId(context));
        assertEquals(View.GONE, home.findViewById(R.id.loggedInLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.GuestLinearLayout).getVisibility());
    }
}

/*
 * Robolectric tests of the launch path: SplashScreen, WelcomeScreen and AccountSelection up to
 * Home. The splash screen branches on the stored logged-in flag and on network state. The last
 * test follows the welcome screen's skip button into account selection. There, a remembered host
 * choice stores both the role and the start page, which HomeDrawerTest relies on when Home opens
 * on the host page.
 */
package com.dorbevan.parqyt.LoginSignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.NetworkStatus;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /**
     * The application context, used both to seed UserPrefs and to reach the connectivity service.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void guestSeesSignInRegisterAndSkipAndSkipLeadsToWelcome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Sign in", ((TextView) splash.findViewById(R.id.signInTextView)).getText().toString());
        assertEquals("Register", ((TextView) splash.findViewById(R.id.registerTextView)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.GuestLinearLayout).getVisibility());

        // Skip both starts WelcomeScreen and finishes the splash screen.
        splash.findViewById(R.id.skipTextView).performClick();
        assertEquals(WelcomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserReachesWelcomeAfterTheDelay() {
        ApiConfig.UserPrefs.setLoggedIn(context);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(View.GONE, splash.findViewById(R.id.GuestLinearLayout).getVisibility());
        // A logged-in user gets no guest section and no immediate start; the move to the next
        // screen is delayed.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by 2000 ms lets the delayed start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(WelcomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineSplashHandsOverToNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is treated as offline, and setup alone starts NetworkStatus and
        // finishes the splash screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(NetworkStatus.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunLeadsToAccountSelectionWhoseChoiceIsStored() {
        ApiConfig.UserPrefs.setLoggedIn(context);
        WelcomeScreen welcome = Robolectric.buildActivity(WelcomeScreen.class).setup().get();
        assertTrue(!welcome.isFinishing());
        welcome.findViewById(R.id.btn_skip).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AccountSelection.class.getName(), next.getComponent().getClassName());

        // AccountSelection is built with the intent that WelcomeScreen sent, so it receives
        // whatever extras that intent carries.
        AccountSelection selection = Robolectric.buildActivity(AccountSelection.class, next).setup().get();
        ((android.widget.CheckBox) selection.findViewById(R.id.rememberCheckBox)).setChecked(true);
        selection.findViewById(R.id.hostTextView).performClick();
        assertEquals(Home.class.getName(), shadowOf(selection).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ApiConfig.UserPrefs.RolePrefs.isHostRole(context));
        assertTrue(ApiConfig.UserPrefs.StartFragmentPrefs.isHostFragment(context));
    }
}

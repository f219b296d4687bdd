/*
 * Checks the offline screen with Robolectric. With no active network, the screen shows a dialog. A
 * connectivity broadcast that still finds the device offline neither starts another screen nor
 * finishes it. Once the shadowed ConnectivityManager reports a connected Wi-Fi network, the same
 * broadcast makes the screen start Home and finish.
 */
package com.dorbevan.parqyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

    @Test
    public void staysWhileOfflineAndMovesOnToHomeOnceConnected() {
        Context context = TestUsers.context();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; it is set before the
        // activity is built so the offline state exists from the start.
        shadowOf(cm).setActiveNetworkInfo(null);
        NetworkStatus screen = Robolectric.buildActivity(NetworkStatus.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, which Robolectric keeps paused, so idling
        // it is what runs the receiver before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // The arguments describe a connected Wi-Fi network with subtype 0 that is available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}

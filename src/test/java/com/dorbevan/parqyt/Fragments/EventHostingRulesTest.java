/*
 * Robolectric tests of a host's event-parking flow, built on EventHostingTest's helpers through a
 * static import. The first checks that the location and event steps refuse incomplete input and do
 * not advance. The second publishes two groups with one name, then checks that deleting a group's
 * only event removes the group, its row and its editing screen.
 */
package com.dorbevan.parqyt.Fragments;

import static com.dorbevan.parqyt.Fragments.EventHostingTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.UpdateEventActivity;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** The rules event parking rests on: incomplete steps refused, groups kept apart, a group's last event. */
@RunWith(RobolectricTestRunner.class)
public class EventHostingRulesTest {

    @Test
    public void locationAndEventStepsRefuseIncompleteInputWithTheCodesMessages() {
        Home home = hostHome("host4@example.com");
        home.findViewById(R.id.add_reservation).performClick();
        // Advances the main looper two seconds of virtual time so the dialog is showing before its
        // positive button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the name is given, so street_address gets the mandatory error and the next step's
        // searchEditText never appears.
        fillLocation(home, "Civic Lot");
        assertEquals(home.getString(R.string.mandetory), ((EditText) home.findViewById(R.id.street_address)).getError().toString());
        assertEquals(null, home.findViewById(R.id.searchEditText));

        // All five further fields set to "X" pass the location step and open the event step.
        fillLocation(home, "Civic Lot", "X", "X", "X", "X", "X");
        TestUsers.await(() -> home.findViewById(R.id.add_space_for_event) != null);
        home.findViewById(R.id.add_space_for_event).performClick();
        // Adding without choosing an event shows this toast, and the image step (nextstepofimage)
        // stays absent.
        assertEquals("Select some Event to Proceed !!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, home.findViewById(R.id.nextstepofimage));
    }

    @Test
    public void aSecondGroupKeepsTheFirstAndDeletingAGroupsLastEventRemovesTheGroup() throws Exception {
        Home home = hostHome("host5@example.com");
        // The same name published twice yields two separate groups under CategoryGroup, not one
        // merged group.
        publish(home, null, "Wolf Pack", 1);
        publish(home, null, "Wolf Pack", 1);
        String groups = "Providing/" + ApiConfig.UserPrefs.getUserId(home) + "/ParkingLotMetadata/CategoryGroup";
        assertEquals(2, ((Map<?, ?>) LocalTree.get(groups)).size());
        RecyclerView rows = Hosting_Page.pagerAdapter.sliderFragment.getView().findViewById(R.id.list_view_data);
        TestUsers.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        UpdateEventActivity screen = openEventGroup(home).get();
        page(screen).findViewById(R.id.deleteTextView).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the group's only event, confirmed in the dialog, removes the whole group: two
        // groups become one and the list loses a row.
        TestUsers.await(() -> ((Map<?, ?>) LocalTree.get(groups)).size() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(screen.isFinishing()); // its listing gone, the screen edits no other
    }
}

/*
 * Checks through CustomerRepository.checkPhoneDeclined that saving a profile leaves the user
 * marked phone-declined. It also checks that savePhoneNumber clears the mark while keeping the
 * profile's other fields.
 */
package com.dorbevan.parqyt.data;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.model.UserProfile;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's own database rule behind phone verification, through FirebaseDataService and CustomerRepository. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseDataRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * checkPhoneDeclined takes only the context, so callers set the uid in the preferences first.
     * The array stays null until the callback's flag arrives, which is what await polls for.
     */
    private Boolean phoneDeclined() {
        final Boolean[] declined = new Boolean[1];
        CustomerRepository.checkPhoneDeclined(context, (d, snapshot) -> declined[0] = d);
        await(() -> declined[0] != null);
        return declined[0];
    }

    @Test
    public void aSavedProfileIsMarkedPhoneDeclinedUntilAPhoneNumberIsSaved() {
        UserProfile written = new UserProfile();
        written.firstName = "Ana";
        written.carModel = "Civic";
        FirebaseDataService.saveUserProfile("u1", written);
        ApiConfig.UserPrefs.setUserId(context, "u1");
        assertTrue(phoneDeclined());
        FirebaseDataService.savePhoneNumber("u1", "15551234567");
        assertFalse(phoneDeclined());
        assertEquals("15551234567", LocalTree.get("User/u1/phoneNumber"));
        // carModel surviving shows savePhoneNumber adds its field instead of replacing the record.
        assertEquals("Civic", LocalTree.get("User/u1/carModel"));
    }
}

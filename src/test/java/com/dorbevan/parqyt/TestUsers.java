package com.dorbevan.parqyt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.LocalTree;
import com.stripe.android.view.CardInputWidget;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Test helper: the local back ends, a signed-in user, a saved card, and waiting for the app's async work. */
public final class TestUsers {

    private TestUsers() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (the app's REST calls answer on other threads). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * An email account with its User record, and the preferences a sign-in stores, the phone marked verified
     * there. saveUserProfile marks the record phone-declined, so Home asks for the number again unless a test
     * saves one (FirebaseDataService.savePhoneNumber). Returns the uid.
     */
    public static String signedIn(String email, String firstName, String lastName) {
        LocalServer.start();
        final AuthResult[] result = new AuthResult[1];
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
                .addOnSuccessListener(r -> result[0] = r);
        await(() -> result[0] != null);
        String uid = result[0].getUser().getUid();
        UserProfile profile = new UserProfile();
        profile.firstName = firstName;
        profile.lastName = lastName;
        profile.displayName = firstName + " " + lastName;
        profile.email = email;
        FirebaseDataService.saveUserProfile(uid, profile);
        await(() -> LocalTree.get("User/" + uid) != null);
        Context c = context();
        ApiConfig.UserPrefs.setLoggedIn(c);
        ApiConfig.UserPrefs.setUserId(c, uid);
        ApiConfig.UserPrefs.setEmail(c, email);
        ApiConfig.UserPrefs.setName(c, profile.displayName);
        ApiConfig.UserPrefs.setFirstName(c, firstName);
        ApiConfig.UserPrefs.setLastName(c, lastName);
        ApiConfig.UserPrefs.setVerifyPhone(c, true);
        return uid;
    }

    /** Grants the five permissions the map screens ask for. */
    public static void grantMapPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The map screens' permissions granted, and a GPS fix at this place for the map's my-location. */
    public static void deviceAt(double latitude, double longitude) {
        grantMapPermissions();
        LocationManager lm = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** A card expiry year the card check takes from today on. */
    public static final int CARD_YEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 4;

    /** Saves a card for the signed-in user through the app's own SaveCard screen. */
    public static void saveCard(String uid, String number) {
        SaveCard screen = Robolectric.buildActivity(SaveCard.class).setup().get();
        CardInputWidget widget = screen.findViewById(R.id.card_input_widget);
        widget.setCardNumber(number);
        widget.setExpiryDate(12, CARD_YEAR);
        widget.setCvcCode("123");
        screen.findViewById(R.id.submitTextView).performClick();
        await(() -> LocalTree.get("Payment/Customer/" + uid + "/CusId") != null);
    }
}

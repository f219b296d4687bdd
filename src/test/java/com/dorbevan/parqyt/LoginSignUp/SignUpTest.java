/*
 * Robolectric tests of the SignUp screen: email registration, field checks, and Google and
 * Facebook sign-in. @Before starts LocalServer and builds the screen. type fills a field and fires
 * its focus-loss check. The Google and Facebook tests deliver a prepared result intent to the
 * screen's for-result request. Every successful path ends in reachedHome, which waits for Home and
 * then checks the auth uid, the stored prefs and the _Server/CRM entry before returning the User
 * record.
 */
package com.dorbevan.parqyt.LoginSignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.LocalTree;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private final Context context = TestUsers.context();
    /**
     * Reassigned in the Google test so a second sign-in runs on a new screen.
     */
    private SignUp screen;

    @Before
    public void start() {
        // LocalServer is started before the screen is built, so the server is already up when the
        // screen is created.
        LocalServer.start();
        screen = Robolectric.buildActivity(SignUp.class).setup().get();
    }

    /** Types into a field and leaves it: the field's check runs. */
    private EditText type(int id, String text) {
        EditText field = screen.findViewById(id);
        field.setText(text);
        // Setting the text alone does not run the check; the check only runs when the focus
        // listener is called with hasFocus false.
        field.getOnFocusChangeListener().onFocusChange(field, false);
        // The field is returned so callers can read the error the check set.
        return field;
    }

    /** Waits for Home, then returns the User record of the signed-in user. */
    private Map<?, ?> reachedHome() {
        TestUsers.await(() -> screen.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The uid comes from the current FirebaseAuth user, so this holds only after a sign-in has
        // completed.
        String uid = FirebaseAuth.getInstance().getUid();
        assertEquals(uid, ApiConfig.UserPrefs.getUserId(context));
        assertTrue(ApiConfig.UserPrefs.isLoggedIn(context));
        // Besides the User record, a successful sign-up must also leave an entry under _Server/CRM
        // for the uid.
        assertTrue(LocalTree.get("_Server/CRM/" + uid) != null);
        return (Map<?, ?>) LocalTree.get("User/" + uid);
    }

    @Test
    public void emailSignUpStoresTheUserAndReachesHome() {
        type(R.id.firstNameEditText, "Ana");
        type(R.id.lastNameEditText, "Lee");
        type(R.id.emailEditText, "ana@example.com");
        type(R.id.passordEditText, "secret1");
        type(R.id.confirmPassordEditText, "secret1");
        // Once all five fields pass their checks the button becomes enabled; the invalid-fields
        // test shows it disabled otherwise.
        assertTrue(screen.findViewById(R.id.loginButton).isEnabled());
        screen.findViewById(R.id.loginButton).performClick();

        Map<?, ?> user = reachedHome();
        assertEquals("Ana Lee", user.get("displayName"));
        assertEquals("ana@example.com", user.get("email"));
        assertEquals("Ana Lee", ApiConfig.UserPrefs.getName(context));
        assertTrue(ApiConfig.UserPrefs.isServerAccount(context));
    }

    @Test
    public void emptyOrInvalidFieldsAreRefusedWithTheCodesMessage() {
        // Clicking with every field empty reports the first name first.
        screen.findViewById(R.id.loginButton).performClick();
        assertEquals("Please enter first name", ((EditText) screen.findViewById(R.id.firstNameEditText)).getError().toString());
        type(R.id.firstNameEditText, "Ana");
        type(R.id.lastNameEditText, "Lee");
        // "ana@example" has no dot after the @, so it fails the email check.
        assertEquals("Please enter valid email", type(R.id.emailEditText, "ana@example").getError().toString());
        type(R.id.emailEditText, "ana@example.com");
        assertEquals("Please enter valid password", type(R.id.passordEditText, "short").getError().toString());
        type(R.id.passordEditText, "secret1");
        // "Secret1" and "secret1" differ only in case, yet they are reported as not matching, so
        // the comparison is case-sensitive.
        assertEquals("Password and confirm password do not match",
                type(R.id.confirmPassordEditText, "Secret1").getError().toString());
        assertFalse(screen.findViewById(R.id.loginButton).isEnabled());

        // The click is made even though the button is disabled; afterwards there is no auth user
        // and no started activity.
        screen.findViewById(R.id.loginButton).performClick();
        TestUsers.await(() -> true);
        assertNull(FirebaseAuth.getInstance().getUid());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Answers the Google button's sign-in request with the account bo@example.com. */
    private Map<?, ?> googleSignIn(String givenName, String photoUrl) {
        screen.findViewById(R.id.googleButton).performClick();
        // The Google button starts an activity for result, and that request is captured so it can
        // be answered.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent account = new Intent().putExtra("idToken", "google-token-bo").putExtra("email", "bo@example.com")
                .putExtra("givenName", givenName).putExtra("familyName", "Kim").putExtra("photoUrl", photoUrl);
        // receiveResult sends the request intent back with the prepared extras, as a finished
        // sign-in would.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, account);
        return reachedHome();
    }

    @Test
    public void googleSignInCreatesTheUserRecordWhichAReturningUserKeeps() {
        Map<?, ?> user = googleSignIn("Bo", "https://example.com/bo.png");
        // The display name joins givenName and familyName: "Bo" + "Kim" gives "Bo Kim".
        assertEquals("Bo Kim", user.get("displayName"));
        assertTrue(ApiConfig.UserPrefs.isGoogleAccount(context));

        screen = Robolectric.buildActivity(SignUp.class).setup().get();
        // Same email and token with a new given name and photo: the stored name stays "Bo Kim"
        // from the existing record, while the photo follows the latest result.
        googleSignIn("Robert", "https://example.com/bo2.png");
        assertEquals("Bo Kim", ApiConfig.UserPrefs.getName(context));
        assertEquals("https://example.com/bo2.png", ApiConfig.UserPrefs.getPhoto(context));
    }

    @Test
    public void facebookSignInCreatesTheUserRecordAndReachesHome() {
        screen.findViewById(R.id.facebookButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The Facebook result carries a token, a userId and a JSON profile string, from which the
        // name and email are read.
        Intent login = new Intent().putExtra("token", "fb-token-cy").putExtra("userId", "1001")
                .putExtra("profile", "{\"id\":\"1001\",\"email\":\"cy@example.com\",\"first_name\":\"Cy\",\"last_name\":\"Diaz\"}");
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, login);

        Map<?, ?> user = reachedHome();
        assertEquals("Cy Diaz", user.get("displayName"));
        assertEquals("cy@example.com", user.get("email"));
        // The stored photo is a Graph picture URL built from userId 1001.
        assertEquals("https://graph.facebook.com/1001/picture?type=large", ApiConfig.UserPrefs.getPhoto(context));
    }
}

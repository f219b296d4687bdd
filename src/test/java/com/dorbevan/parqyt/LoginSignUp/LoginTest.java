/*
 * Robolectric tests of email login and of the ForgotPassword screen it links to. Before each test,
 * @Before creates an account with TestUsers and then clears the app session, so the account exists
 * while the app is signed out. Tests fill the fields, click, and then wait through TestUsers.await
 * for the asynchronous outcome: a finishing screen, a toast or a dialog. After that they check
 * what ApiConfig.UserPrefs stored.
 */
package com.dorbevan.parqyt.LoginSignUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.TestUsers;
import com.dorbevan.parqyt.helpers.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in by email, and the password reset it leads to. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = TestUsers.context();
    private String uid;

    @Before
    public void anAccountSignedOutOfTheApp() {
        uid = TestUsers.signedIn("ana@example.com", "Ana", "Lee");
        // Clearing the session keeps the account but signs the app out, so each test starts from
        // the login screen's point of view.
        ApiConfig.UserPrefs.clearSession(context);
    }

    /**
     * Builds a fresh Login screen, fills both fields and clicks login; callers then wait, since
     * the result arrives later.
     */
    private Login logIn(String email, String password) {
        Login screen = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) screen.findViewById(R.id.passordEditText)).setText(password);
        screen.findViewById(R.id.loginButton).performClick();
        return screen;
    }

    @Test
    public void rightPasswordStoresTheProfileAndReachesHome() {
        Login screen = logIn("ana@example.com", "secret1");
        // Finishing the screen marks a completed login; the Home intent is then read from the
        // queue.
        TestUsers.await(() -> screen.isFinishing());
        assertEquals(Home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ApiConfig.UserPrefs.isLoggedIn(context));
        assertEquals(uid, ApiConfig.UserPrefs.getUserId(context));
        assertEquals("Ana Lee", ApiConfig.UserPrefs.getName(context));
        // Email login marks the stored account as a server account, unlike the Google path in
        // SignUpTest.
        assertTrue(ApiConfig.UserPrefs.isServerAccount(context));
    }

    @Test
    public void rightPasswordWithoutAStoredProfileSaysSoAndStaysSignedOut() {
        // Removes only the stored User record; the auth account and its password remain, so the
        // credentials still pass.
        com.google.firebase.database.LocalTree.set("User/" + uid, null);
        Login screen = logIn("ana@example.com", "secret1");
        TestUsers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("User profile not found", ShadowToast.getTextOfLatestToast());
        // Fails if either the logged-in flag is set or the screen is finishing.
        assertFalse(ApiConfig.UserPrefs.isLoggedIn(context) || screen.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndTheLinksLeadToResetPasswordAndSignUp() {
        Login screen = logIn("ana@example.com", "wrong-one");
        TestUsers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid User Credential", ShadowToast.getTextOfLatestToast());
        assertFalse(ApiConfig.UserPrefs.isLoggedIn(context));

        // Each getNextStartedActivity call removes the intent it returns, so each assertion sees
        // only the start caused by the click just before it.
        screen.findViewById(R.id.forgotPasswordLabel).performClick();
        assertEquals(ForgotPassword.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.createAccLabel).performClick();
        assertEquals(SignUp.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    private ForgotPassword resetFor(String email) {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        ((EditText) screen.findViewById(R.id.emailTextView)).setText(email);
        // A well-formed address must leave submit enabled; the invalid-address test checks the
        // opposite case.
        assertTrue(screen.findViewById(R.id.submitTextView).isEnabled());
        screen.findViewById(R.id.submitTextView).performClick();
        return screen;
    }

    @Test
    public void resetPasswordForAKnownAddressSaysTheEmailIsSent() {
        ForgotPassword screen = resetFor("ana@example.com");
        // Waits until the latest dialog is an AlertDialog, which is how the sent-email
        // confirmation appears.
        TestUsers.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = sent.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Password Reset Email Sent", title.getText().toString());
        // Confirming the dialog is what finishes the screen.
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.await(() -> screen.isFinishing());
    }

    @Test
    public void resetPasswordForAnUnknownAddressShowsTheServerMessage() {
        ForgotPassword screen = resetFor("nobody@example.com");
        TestUsers.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the server's message word for word, and the screen stays open.
        assertEquals("No account is registered with this email address.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void resetPasswordRefusesAnInvalidAddressWithTheCodesMessage() {
        ForgotPassword screen = Robolectric.buildActivity(ForgotPassword.class).setup().get();
        EditText email = screen.findViewById(R.id.emailTextView);
        // "ana@example" has no dot after the @, so submit is disabled at once.
        email.setText("ana@example");
        assertFalse(screen.findViewById(R.id.submitTextView).isEnabled());
        // Pressing done on the keyboard still runs the check, which sets the field error, and no
        // request dialog follows.
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter email", email.getError().toString());
        TestUsers.await(() -> true);
        assertNull(ShadowDialog.getLatestDialog());
    }
}

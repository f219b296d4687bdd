/*
 * Drives phone verification against the local back ends. A signed-in user whose phone is not
 * verified gets a prompt on Home, accepts it and types a number, and LocalServer records the
 * six-digit code sent for that number. The code is typed into six boxes. The right code stores the
 * number with a leading 1 in the User record and marks the phone verified. A wrong code shows a
 * toast and keeps the dialog open until Resend brings a new code. A nine-digit number is refused,
 * and Cancel records phoneDeclined.
 */
package com.dorbevan.parqyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.server.LocalServer;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneVerificationTest {

    /** Home prompts a user whose phone is not verified; "Verified Now" opens the phone dialog. */
    private AlertDialog phoneDialog() {
        // The prompt appears only after asynchronous work, so await keeps idling the main looper
        // until some alert dialog exists.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertFalse(ApiConfig.UserPrefs.isPhoneVerified(home));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compared by identity: the latest dialog differs from the prompt only once the phone
        // dialog has opened.
        TestUsers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != prompt);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Returns the code dialog. The wait needs both a code recorded for this number and a new
     * dialog on screen, since either can come first.
     */
    private AlertDialog submitPhone(String number) {
        AlertDialog phone = phoneDialog();
        ((EditText) phone.findViewById(R.id.phoneNumberTextView)).setText(number);
        phone.findViewById(R.id.submit).performClick();
        TestUsers.await(() -> LocalServer.sentSmsCode(number) != null
                && ShadowAlertDialog.getLatestAlertDialog() != phone);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * code must hold at least six characters, one per box in order; for example "123456" puts "1"
     * in p1 through "6" in p6 before Submit.
     */
    private static void enterCode(AlertDialog otp, String code) {
        int[] boxes = {R.id.p1, R.id.p2, R.id.p3, R.id.p4, R.id.p5, R.id.p6};
        for (int i = 0; i < 6; i++) {
            ((EditText) otp.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.submit).performClick();
    }

    @Test
    public void phoneVerifiedWithTheCodeTheServerSent() {
        String uid = TestUsers.signedIn("phone@example.com", "Pat", "Phone");
        AlertDialog otp = submitPhone("5551234567");
        enterCode(otp, LocalServer.sentSmsCode("5551234567"));
        // The stored number is the ten typed digits with 1 in front, so 5551234567 becomes
        // 15551234567.
        TestUsers.await(() -> "15551234567".equals(LocalTree.get("User/" + uid + "/phoneNumber")));
        // A verified number leaves no phoneDeclined flag, although the profile save in signedIn
        // set one.
        assertNull(LocalTree.get("User/" + uid + "/phoneDeclined"));
        assertTrue(ApiConfig.UserPrefs.isPhoneVerified(TestUsers.context()));
        assertFalse(otp.isShowing());
    }

    @Test
    public void wrongCodeIsRefusedAndResendSendsANewCode() {
        String uid = TestUsers.signedIn("wrong@example.com", "Wes", "Wrong");
        AlertDialog otp = submitPhone("5559876543");
        String sent = LocalServer.sentSmsCode("5559876543");
        // Picks a code sure to differ from the sent one: 111111 when the server happened to send
        // 000000, otherwise 000000.
        enterCode(otp, sent.equals("000000") ? "111111" : "000000");
        TestUsers.await(() -> "Invalid OTP !!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ApiConfig.UserPrefs.isPhoneVerified(TestUsers.context()));
        assertNull(LocalTree.get("User/" + uid + "/phoneNumber"));
        assertTrue(otp.isShowing());

        otp.findViewById(R.id.resend).performClick();
        // Waits for the recorded code to change, which shows Resend asked the server for a new
        // one.
        TestUsers.await(() -> !sent.equals(LocalServer.sentSmsCode("5559876543")));
        enterCode(otp, LocalServer.sentSmsCode("5559876543"));
        TestUsers.await(() -> ApiConfig.UserPrefs.isPhoneVerified(TestUsers.context()));
    }

    @Test
    public void shortNumberRefusedAndDecliningRecordedOnTheServer() {
        String uid = TestUsers.signedIn("decline@example.com", "Dee", "Cline");
        AlertDialog phone = phoneDialog();
        EditText number = phone.findViewById(R.id.phoneNumberTextView);
        // Nine digits, one short of the ten used elsewhere, so Submit leaves the dialog up with an
        // error on the field.
        number.setText("555123456");
        phone.findViewById(R.id.submit).performClick();
        assertEquals("Please enter Phone Number", number.getError().toString());
        assertTrue(phone.isShowing());

        // Clears the flag the profile save in signedIn left, so the await below passes only if
        // Cancel writes it again.
        LocalTree.set("User/" + uid + "/phoneDeclined", null);
        phone.findViewById(R.id.cancel).performClick();
        TestUsers.await(() -> Boolean.TRUE.equals(LocalTree.get("User/" + uid + "/phoneDeclined")));
        assertFalse(phone.isShowing());
    }
}

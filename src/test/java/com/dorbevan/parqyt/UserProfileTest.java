/*
 * Exercises the profile screen against the local back ends. Each test signs a user in through
 * TestUsers, opens UserProfileActivity and waits until the first-name field shows the stored name,
 * which signals that the profile has loaded. The tests cover saving fields and reading them back
 * on a fresh screen, and refusing an empty first name. They also cover saving after the User
 * record is gone, a denied camera request, and uploading a gallery photo and a camera photo for
 * two users. The last test changes the password and checks it by signing in with the old and new
 * ones.
 */
package com.dorbevan.parqyt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.dorbevan.parqyt.helpers.ApiConfig;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    /**
     * The load answers asynchronously, so the field fills only after some looper turns; firstName
     * must match the stored name or the wait times out.
     */
    private static UserProfileActivity open(String firstName) {
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TestUsers.await(() -> firstName.equals(screen.binding.firstNameField.getText().toString()));
        return screen;
    }

    @Test
    public void fieldsSavedAndReadBack() {
        String uid = TestUsers.signedIn("profile@example.com", "Pro", "File");
        UserProfileActivity screen = open("Pro");
        screen.binding.firstNameField.setText("Paula");
        screen.binding.lastNameField.setText("Field");
        screen.binding.phoneEditText.setText("5550001111");
        screen.binding.carModelField.setText("Civic");
        screen.binding.saveButton.performClick();
        // carModel reaching the record marks the save as done. The stored name is then first and
        // last name joined by a space, here "Paula Field".
        TestUsers.await(() -> "Civic".equals(LocalTree.get("User/" + uid + "/carModel")));
        assertEquals("Paula Field", ApiConfig.UserPrefs.getName(screen));

        // A second, fresh activity proves the values come back from the record, not from the first
        // screen's fields.
        UserProfileActivity again = open("Paula");
        assertEquals("Field", again.binding.lastNameField.getText().toString());
        assertEquals("5550001111", again.binding.phoneEditText.getText().toString());
        assertEquals("Civic", again.binding.carModelField.getText().toString());
        assertEquals("profile@example.com", LocalTree.get("User/" + uid + "/email"));
    }

    @Test
    public void emptyFirstNameIsRefused() {
        String uid = TestUsers.signedIn("noname@example.com", "No", "Name");
        UserProfileActivity screen = open("No");
        screen.binding.firstNameField.setText("");
        screen.binding.carModelField.setText("Golf");
        screen.binding.saveButton.performClick();
        // One idle suffices because the check happens on the click; no await is used since nothing
        // should reach the server.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please enter first name", screen.binding.firstNameField.getError().toString());
        // An absent carModel shows the refused save wrote nothing, not even the field that was
        // valid.
        assertEquals(null, LocalTree.get("User/" + uid + "/carModel"));
    }

    @Test
    public void saveBeforeTheProfileLoadedSaysNotSavedAndAnInterruptedCameraRequestIsDenied() {
        String uid = TestUsers.signedIn("gone@example.com", "Gone", "User");
        // Deleting the whole User record after sign-in leaves the screen nothing to load, so its
        // fields stay empty until they are set below.
        LocalTree.set("User/" + uid, null);
        UserProfileActivity screen = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // A condition that is already true makes await idle the main looper exactly once and
        // return.
        TestUsers.await(() -> true);
        screen.binding.firstNameField.setText("Gone");
        screen.binding.lastNameField.setText("User");
        screen.binding.saveButton.performClick();
        assertEquals("User Info not saved", ShadowToast.getTextOfLatestToast());

        screen.binding.avatarImageView.performClick();
        // An empty results array, which Android gives when a permission request is interrupted,
        // must be treated as a denial.
        screen.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[0]);
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    /** The user picks a photo (choice 0 Take Photo, 1 Choose From Gallery) of this width; returns its stored URL. */
    private static String setPhoto(String email, String firstName, int choice, int width) throws Exception {
        // Each call signs in a new user, so the two photos in the test below belong to different
        // uids.
        String uid = TestUsers.signedIn(email, firstName, "To");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserProfileActivity screen = open(firstName);
        screen.binding.avatarImageView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, choice, choice);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // For the camera, the photo goes to the Uri the screen put in EXTRA_OUTPUT. For the
        // gallery, the test makes its own file in the cache and returns its Uri as the result's
        // data.
        Uri photo = choice == 0 ? (Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
                : Uri.fromFile(new File(screen.getCacheDir(), "me.png"));
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            // Writes a PNG that is width by 30 pixels, so a wider picture gives a larger file to
            // compare.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera result carries no intent, because the image is already in the EXTRA_OUTPUT
        // file.
        screen.onActivityResult(asked.requestCode, Activity.RESULT_OK, choice == 0 ? null : new Intent().setData(photo));
        TestUsers.await(() -> LocalTree.get("User/" + uid + "/profileImageURL") != null);
        String url = (String) LocalTree.get("User/" + uid + "/profileImageURL");
        // The stored URL must also be the one kept in the preferences.
        assertEquals(url, ApiConfig.UserPrefs.getPhoto(screen));
        return url;
    }

    @Test
    public void aGalleryPhotoAndACameraPhotoOfTwoUsersAreUploadedApart() throws Exception {
        // The path of each stored URL is read as a local file so that lengths can be compared.
        File first = new File(Uri.parse(setPhoto("photo@example.com", "Fo", 1, 40)).getPath());
        long size = first.length();
        File second = new File(Uri.parse(setPhoto("camera@example.com", "Cam", 0, 400)).getPath());
        // Two distinct files, with the first one's length unchanged after the second upload, show
        // the camera photo did not overwrite the gallery one. Being 400 pixels wide against 40
        // makes the second file the larger.
        assertNotEquals(first, second);
        assertEquals(size, first.length());
        assertTrue(second.length() > size);
    }

    /**
     * Fills the change-password dialog and waits until it closes, which happens on both outcomes,
     * so the caller reads the toast only after the result.
     */
    private static void changePassword(UserProfileActivity screen, String current, String next) {
        screen.binding.resetPasswordButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.currentPassTextView)).setText(current);
        ((EditText) dialog.findViewById(R.id.newPassTextView)).setText(next);
        dialog.findViewById(R.id.submit).performClick();
        TestUsers.await(() -> !dialog.isShowing());
    }

    /**
     * ok stays null until the sign-in task completes, which is what the wait polls for; the result
     * is then unboxed.
     */
    private static boolean signsInWith(String password) {
        Boolean[] ok = new Boolean[1];
        FirebaseAuth.getInstance().signInWithEmailAndPassword("pass@example.com", password)
                .addOnCompleteListener(task -> ok[0] = task.isSuccessful());
        TestUsers.await(() -> ok[0] != null);
        return ok[0];
    }

    @Test
    public void wrongOldPasswordRefusedThenPasswordChanged() {
        TestUsers.signedIn("pass@example.com", "Pass", "Word");
        // Marks the account as a server account before the screen opens; the reset button is then
        // expected to be visible.
        ApiConfig.UserPrefs.setAccountTypeServer(TestUsers.context());
        UserProfileActivity screen = open("Pass");
        assertEquals(View.VISIBLE, screen.binding.resetPasswordButton.getVisibility());
        changePassword(screen, "wrongold", "newsecret2");
        assertEquals("Password Changed failed", ShadowToast.getTextOfLatestToast());
        // signedIn creates every account with secret1, so that password must still work after the
        // refused change.
        assertTrue(signsInWith("secret1"));

        changePassword(screen, "secret1", "newsecret2");
        assertEquals("Password Changed successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(signsInWith("newsecret2"));
        // After the change, the old password must fail.
        assertFalse(signsInWith("secret1"));
    }
}

/*
 * Shows and edits the signed-in user's profile. onCreate binds the layout, loadProfile fetches the
 * UserProfile by the auth uid and fills the fields, and the listeners set up afterwards handle
 * name checks, password change, avatar picking and saving. Avatar picking goes through a camera
 * permission check, the image source dialog, onActivityResult and ImageUploader. The uploaded URL
 * is stored in prefs and on the user node, and saveProfile later reads it back from prefs.
 * saveProfile writes into the loaded profile, so it depends on loadProfile having succeeded.
 */
package com.dorbevan.parqyt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.StorageReference;
import com.dorbevan.parqyt.binding.ProfileBindingBase;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.auth.EmailAuthHelper;
import com.dorbevan.parqyt.auth.callback.BooleanCallback;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.AuthResultCallback;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.data.firebase.db.StorageReferences;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.upload.ImageUploader;
import com.dorbevan.parqyt.upload.callback.UrlCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class UserProfileActivity extends AppCompatActivity {

    ProfileBindingBase binding;

    Context context;

    /**
     * Carried across the permission result, the source dialog and onActivityResult, each step
     * replacing it with ImagePicker's returned result.
     */
    ImagePicker.PickResult imageResult;

    /**
     * Null until fetchUser succeeds; a Save before then throws, and the Save handler reports it as
     * not saved.
     */
    UserProfile profile;

    Boolean dirtyFlag = false;

    String pendingName = "";

    /**
     * Each name is checked when its field loses focus, so an error appears as soon as the user
     * moves on.
     */
    private void bindFocusListeners () {
        binding.firstNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateFirstName();
                }
            }
        });

        binding.lastNameField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    validateLastName();
                }
            }
        });
    }

    private void loadProfile() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        com.google.firebase.auth.FirebaseUser authUser = auth.getCurrentUser();

        LoadingDialog.getInstance().showLoader(context, "");

        // The loader is hidden whether or not the fetch succeeds; on failure the fields stay as
        // the layout left them.
        FirebaseDataService.fetchUser(authUser.getUid(), new AuthResultCallback() {
            @Override
            public void onResult(Boolean success, com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (success) {
                    profile = dataSnapshot.getValue(UserProfile.class);

                    ImageLoader.loadImage(context, profile.profileImageURL, R.drawable.ic_user_grey, binding.avatarImageView);
                    binding.firstNameField.setText(profile.firstName);
                    binding.lastNameField.setText(profile.lastName);

                    // An empty value or "Not set" in any letter case counts as no value, so the
                    // field is left empty.
                    if (!StringUtils.isEmpty(profile.phoneNumber) &&
                            !profile.phoneNumber.equalsIgnoreCase("Not set")) {
                        binding.phoneEditText.setText(profile.phoneNumber);
                    }

                    if (!StringUtils.isEmpty(profile.carModel) &&
                            !profile.carModel.equalsIgnoreCase("Not set")) {
                        binding.carModelField.setText(profile.carModel);
                    }
                }

                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    private void setupClickListeners () {
        // The reset button is made visible only for server accounts; otherwise its visibility
        // comes from the layout.
        if (ApiConfig.UserPrefs.isServerAccount(context)) {
            binding.resetPasswordButton.setVisibility(View.VISIBLE);
        }

        binding.resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);

                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_reset_password);
                dialog.setCancelable(true);
                dialog.show();

                final EditText newPass = dialog.findViewById(R.id.newPassTextView);
                final TextView submit = dialog.findViewById(R.id.submit);
                final EditText currentPass = dialog.findViewById(R.id.currentPassTextView);

                // Pressing Done on the new password clicks Submit; returning false leaves the
                // editor's default handling in place.
                newPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            submit.performClick();
                        }

                        return false;
                    }
                });

                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current password is checked first and the method returns at once, so
                        // if both are invalid only the current field shows an error.
                        if (!validatePassword(currentPass, submit))
                            return;

                        if (!validatePassword(newPass, submit))
                            return;

                        LoadingDialog.getInstance().showLoader(context, "");

                        // The email comes from prefs, not from the FirebaseAuth user.
                        String email = ApiConfig.UserPrefs.getEmail(context);

                        EmailAuthHelper.changePassword(email, currentPass.getText().toString(), newPass.getText().toString(), new BooleanCallback() {
                            @Override
                            public void onResult(Boolean success) {
                                // The dialog closes whatever the outcome, and the toast reports
                                // success or failure.
                                dialog.dismiss();
                                LoadingDialog.getInstance().hideLoader();
                                ToastHelper.showToast(context, success ? "Password Changed successfully" : "Password Changed failed");
                            }
                        });
                    }
                });

                dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });

        // Acts as the back control and simply closes the screen.
        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.avatarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickProfileImage();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are checked again on Save, because the focus listeners fire only when a
                // field loses focus. An exception thrown while saving, such as a profile that
                // did not load, is reported as not saved.
                try {
                    if (!validateFirstName()) {
                        return;
                    }

                    if (!validateLastName()) {
                        return;
                    }

                    saveProfile();
                } catch (Exception ex) {
                    ToastHelper.showToast(context, "User Info not saved");

                }
            }
        });

    }

    /**
     * A password is valid when it is non-empty and passes StringUtils.isValidPassword. The field's
     * error is set on failure and cleared on success.
     */
    public Boolean validatePassword(EditText passwordField, TextView submitButton) {
        if (!StringUtils.isEmpty(passwordField.getText().toString()) &&
                StringUtils.isValidPassword(passwordField.getText().toString())) {
            passwordField.setError(null);

            return true;
        }

        passwordField.setError("Please enter valid password");

        return false;
    }

    /**
     * Fails only when StringUtils.isEmpty reports the text empty, and clears any earlier error
     * otherwise.
     */
    public Boolean validateFirstName() {
        if (StringUtils.isEmpty(binding.firstNameField.getText().toString())) {

            binding.firstNameField.setError("Please enter first name");

            return false;

        } else {
            binding.firstNameField.setError(null);
        }

        return true;
    }

    public Boolean validateLastName() {
        if (StringUtils.isEmpty(binding.lastNameField.getText().toString())) {

            binding.lastNameField.setError("Please enter last name");

            return false;

        } else {
            binding.lastNameField.setError(null);
        }

        return true;
    }

    /**
     * The lint suppression covers checkSelfPermission and requestPermissions, which Activity has
     * only from API 23. Without camera permission it requests it with code 100 and does not show
     * the dialog here. onRequestPermissionsResult then passes the outcome to
     * ImagePicker.handlePermissionResult.
     */
    @SuppressLint("NewApi")
    public void pickProfileImage() {
        imageResult = new ImagePicker.PickResult();

        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            requestPermissions(new String[]{Manifest.permission.CAMERA},100);
        }else{
            imageResult = ImagePicker.showImageSourceDialog(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The previous pick state and the avatar view go in, and the returned result replaces
        // imageResult.
        imageResult = ImagePicker.handleActivityResult(requestCode, resultCode, data, UserProfileActivity.this, imageResult, binding.avatarImageView);

        Bitmap bitmap = imageResult.bitmap;

        // The upload happens only when the pick produced a URI.
        if (imageResult.imageUri != null) {
            ImageLoader.loadImage(context, imageResult.imageUri.toString(), R.drawable.ic_user_grey, binding.avatarImageView);

            // The file is named by the auth uid, so each new avatar replaces the user's previous
            // one.
            final StorageReference imagesRef = StorageReferences.imagesReference().child(FirebaseAuth.getInstance().getUid());

            ImageUploader.uploadImage(context, imageResult.imageUri, imagesRef, new UrlCallback() {
                @Override
                public void onUploaded(String url) {
                    // The URL goes to prefs, which saveProfile reads as profileImageURL, and
                    // straight onto the user node, so the avatar persists even without Save.
                    ApiConfig.UserPrefs.setPhoto(context, url);

                    DatabaseQueries.userQuery(FirebaseAuth.getInstance().getUid())
                            .child("profileImageURL")
                            .setValue(url);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_profile);

        context = this;

        // DataBindingUtil.setContentView sets the content again and returns the binding that the
        // rest of the class reads.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile);

        // Runs after binding exists, since the fetch callback and the listeners all reach views
        // through it.
        loadProfile();

        bindFocusListeners();

        setupClickListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The returned result replaces imageResult, which onActivityResult later passes back to
        // handleActivityResult.
        imageResult = ImagePicker.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Copies the form into the loaded profile and builds displayName as first and last name joined
     * by one space, so "Ana" and "Lee" give "Ana Lee". Fields the form does not edit, such as
     * email, discountGroup and eNumber, are written back with their loaded values.
     */
    public void saveProfile() {
        profile.firstName = binding.firstNameField.getText().toString();
        profile.lastName = binding.lastNameField.getText().toString();
        profile.displayName = profile.firstName + " " + profile.lastName;
        profile.carModel = binding.carModelField.getText().toString();
        profile.phoneNumber =  binding.phoneEditText.getText().toString();
        profile.profileImageURL =  ApiConfig.UserPrefs.getPhoto(context);

        LoadingDialog.getInstance().showLoader(context, "");

        // The node is chosen by the user id in prefs, while loadProfile reads by the FirebaseAuth
        // uid.
        final DatabaseReference userInfoReference = DatabaseQueries.userQuery(ApiConfig.UserPrefs.getUserId(context));

        final Map<String, Object> values = new HashMap<>();

        values.put("firstName", profile.firstName);
        values.put("lastName", profile.lastName);
        values.put("displayName", profile.displayName);
        values.put("email", profile.email);
        values.put("discountGroup", profile.discountGroup);
        values.put("phoneNumber", profile.phoneNumber);
        values.put("eNumber", profile.eNumber);
        values.put("carModel", profile.carModel);
        values.put("profileImageURL", profile.profileImageURL);

        CustomerRepository.checkPhoneDeclined(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean result, com.google.firebase.database.DataSnapshot dataSnapshot) {

                if (result) {
                    values.put("phoneDeclined", true);
                }

                // setValue replaces the whole user node with this map, so phoneDeclined stays only
                // when checkPhoneDeclined reports true, and any child missing from the map is
                // removed.
                userInfoReference.setValue(values);

                LoadingDialog.getInstance().hideLoader();
            }
        });

        // Prefs and the "saved" toast are updated at once, before the database write finishes, so
        // the toast does not report the write's outcome.
        ApiConfig.UserPrefs.setName(context, profile.displayName);
        ApiConfig.UserPrefs.setFirstName(context, profile.firstName);
        ApiConfig.UserPrefs.setLastName(context, profile.lastName);

        ToastHelper.showToast(context, "User Info saved");
    }
}

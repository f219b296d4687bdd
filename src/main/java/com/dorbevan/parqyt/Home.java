/*
 * Runs the main screen: a drawer of rows swaps fragments into content_frame, and a header shows
 * either the signed-in user's photo and name or guest sign-in links. onCreate binds views, wires
 * listeners and picks the start fragment, then asks CustomerRepository whether the phone was
 * declined and updates the verified flag. Picker results arrive in onActivityResult, where the
 * static imageTarget decides whether Upload_Event_Image or Add_Event_General_Form receives the
 * bitmap; saveCapturedPhoto then writes it to a file and hands that file to the same form. A
 * preferences listener, registered from onResume, reloads the profile photo when those preferences
 * change.
 */
package com.dorbevan.parqyt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.Fragments.Hosting_Page;
import com.dorbevan.parqyt.Fragments.ParkFragment;
import com.dorbevan.parqyt.Fragments.Payment_Page;
import com.dorbevan.parqyt.Fragments.Reservation_Page;
import com.dorbevan.parqyt.Fragments.Upload_Event_Image;
import com.dorbevan.parqyt.LoginSignUp.Login;
import com.dorbevan.parqyt.LoginSignUp.SignUp;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.google.GoogleAuth;
import com.dorbevan.parqyt.dialog.CustomDialogs;
import com.dorbevan.parqyt.dialog.listener.SingleActionListener;
import com.dorbevan.parqyt.dialog.listener.ThreeButtonListener;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class Home extends AppCompatActivity
{
    // 121: picked image goes to Upload_Event_Image, 111: to Add_Event_General_Form
    public static int imageTarget = 121;
    /**
     * Connected in onStart only for a logged-in Google account and used by the logout row to sign
     * out of Google; otherwise it keeps its previous value, null until first connected.
     */
    GoogleApiClient googleApiClient;
    /**
     * Preferences that hold the profile photo; sharedPrefsListener is registered on them in
     * onResume and removed in onDestroy. The listener is kept in a field because SharedPreferences
     * does not hold a strong reference to its listeners.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.OnSharedPreferenceChangeListener sharedPrefsListener;
    FragmentManager fragmentManager;
    /**
     * Set to the activity in onCreate before any other setup runs; every show method and listener
     * passes it on to helpers.
     */
    Context context;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    ImageView navigationImageView;
    RoundedImageView profileImageView;

    /**
     * Static so any screen with a Context can gate an action on it. When the stored flag says
     * unverified, it posts a prompt whose "Verified Now" button opens the helpers add-phone
     * dialog. It then returns the flag read again, so the caller gets false while the prompt is
     * still open.
     */
    public static boolean checkContactRegistered(final Context context) {
        if (!ApiConfig.UserPrefs.isPhoneVerified(context)) {
            AppUtils.showAlertDialog(context, "Your contact number is not registered. Please register your contact number", "Message",
                    "Verified Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            com.dorbevan.parqyt.helpers.AppUtils.showAddPhoneDialog(context, "finish");
                        }
                    }, null, "Cancel", "", null, true);
        }

        return ApiConfig.UserPrefs.isPhoneVerified(context);
    }

    /**
     * Must run after setContentView and before setupListeners, which uses the drawer-row fields
     * assigned here without null checks.
     */
    private void bindViews()
    {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        profileImageView = findViewById(R.id.profileImageView);

        parkLinearLayout = findViewById(R.id.parkLinearLayout);
        hostLinearLayout = findViewById(R.id.hostLinearLayout);
        reservationsLinearLayout = findViewById(R.id.reservationsLinearLayout);
        paymentLinearLayout = findViewById(R.id.paymentLinearLayout);
        legalLinearLayout = findViewById(R.id.legalLinearLayout);
        logoutLinearLayout = findViewById(R.id.logoutLinearLayout);
    }

    @SuppressLint("NewApi")
    private void initEmpty()
    {
    }

    private void showParkFragment()
    {
        // Replaces whatever is in content_frame; the park page needs neither login nor arguments.
        FragmentUtils.replaceFragment(context , new ParkFragment() , R.id.content_frame , false , true);
    }

    private void showHostingFragment()
    {
        // Hosting_Page receives "host" under Keys.typePage as its only argument.
        Bundle bundle = new Bundle();
        bundle.putString(Keys.typePage , "host");

        Fragment hostingFragment = new Hosting_Page();
        hostingFragment.setArguments(bundle);

        FragmentUtils.replaceFragment(context , hostingFragment , R.id.content_frame , false , true);
    }

    private void showReservationFragment()
    {
        // Reservations require login; a guest gets a toast and the current fragment stays in
        // place.
        if(ApiConfig.UserPrefs.isLoggedIn(context))
        {
            Bundle bundle = new Bundle();
            bundle.putString(Keys.typePage , "reservation");

            Fragment reservationPage = new Reservation_Page();
            reservationPage.setArguments(bundle);

            FragmentUtils.replaceFragment(context , reservationPage , R.id.content_frame , false , true);
        }
        else
            AppUtils.showToast(context , "Login First");
    }

    private void showPaymentFragment()
    {
        // Closes the drawer itself because the payment row's click listener does not, so the
        // drawer closes even when the login check fails.
        closeDrawer();
        if(ApiConfig.UserPrefs.isLoggedIn(context))
            FragmentUtils.replaceFragment(context , new Payment_Page() , R.id.content_frame , false , true);
        else
            AppUtils.showToast(context , "Login First");
    }

    // Shows the icon-font glyph for the given code point
    public void setIconGlyph(View view, int codePoint)
    {
        ((TextView)  view).setText(String.valueOf(Character.toChars(codePoint)));
    }

    /**
     * Writes the JPEG bytes to the external storage root, then records the file for whichever form
     * expects it. Any failure shows "Photo not saved"; the file may already be written.
     */
    void saveCapturedPhoto(byte[] photo)
    {
        try
        {
            Long currentTime = System.currentTimeMillis() / 1000L;
            // The file is named by seconds since the epoch, so a save at 1,000,000,000 ms gives
            // 1000000_photo.jpg. Two saves in the same second reuse that name, and the later one
            // overwrites the earlier.
            File photoFile = new File(Environment.getExternalStorageDirectory() , currentTime + "_photo.jpg");
            FileOutputStream outStream = new FileOutputStream(photoFile);

            outStream.write(photo);
            // Replaces the entry at photoIndex, the slot that was tapped.
            if (imageTarget == 111)
                Add_Event_General_Form.photoFiles.set(Add_Event_General_Form.photoIndex, photoFile);

            // A form photo in update mode is uploaded at once; any other photo becomes
            // Upload_Event_Image.imageFile.
            if (imageTarget == 111 && Add_Event_General_Form.mode.equals("update"))
                Add_Event_General_Form.uploadPhotos(Add_Event_General_Form.photoIndex);
            else
                Upload_Event_Image.imageFile = photoFile;
        }
        catch (Exception ex)
        {
            AppUtils.showToast(context, "Photo not saved");

        }
    }

    public void closeDrawer()
    {
        // Closes only when the drawer is open, so callers may call this unconditionally.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);

    }

    public void setupListeners()
    {
        findViewById(R.id.profileImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context , UserProfileActivity.class));
            }
        });

        findViewById(R.id.signInTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Login.class));
                // Finishing Home means that pressing back from Login does not return here; the
                // register link below does the same for SignUp.
                finish();
            }
        });

        findViewById(R.id.registerTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SignUp.class));
                finish();
            }
        });

        logoutLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // googleApiClient is connected in onStart only for logged-in Google accounts, so
                // the Google sign-out runs only for them, before the stored login is cleared.
                if(ApiConfig.UserPrefs.isGoogleAccount(context))
                    GoogleAuth.signOut(context , googleApiClient);

                ApiConfig.UserPrefs.logout(context);
                // Switches the header to the guest state in place, mirroring the logged-out branch
                // below, without restarting the activity.
                findViewById(R.id.loggedInLinearLayout).setVisibility(View.GONE);
                logoutLinearLayout.setVisibility(View.GONE);
                findViewById(R.id.GuestLinearLayout).setVisibility(View.VISIBLE);
            }
        });

        // The initial header state comes from the stored login flag: the photo (with the grey user
        // icon as placeholder), the welcome name and the logout row, or else the guest links.
        if(ApiConfig.UserPrefs.isLoggedIn(context))
        {
            ImageLoader.loadRoundedImage(context, ApiConfig.UserPrefs.getPhoto(context), R.drawable.ic_user_grey,profileImageView);

            findViewById(R.id.loggedInLinearLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.welcomeTextView)).setText("Welcome " + ApiConfig.UserPrefs.getName(context));
            logoutLinearLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.GuestLinearLayout).setVisibility(View.GONE);
        }
        else
        {
            findViewById(R.id.loggedInLinearLayout).setVisibility(View.GONE);
            logoutLinearLayout.setVisibility(View.GONE);
            findViewById(R.id.GuestLinearLayout).setVisibility(View.VISIBLE);
        }

        fragmentManager = getSupportFragmentManager();

        navigationImageView = findViewById(R.id.navigationImgeView);
        navigationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The menu icon toggles the drawer; the close icon inside the drawer only closes
                // it.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        findViewById(R.id.navigationCloseImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               closeDrawer();
            }
        });

        // The hosting page opens first only when the user has the host role and the start-fragment
        // preference also says host; if either is false, the park page opens.
        if(ApiConfig.UserPrefs.RolePrefs.isHostRole(context) && ApiConfig.UserPrefs.StartFragmentPrefs.isHostFragment(context))
            showHostingFragment();
        else
            showParkFragment();

        // Each icon TextView shows a single glyph through setIconGlyph; park and host use the same
        // code point.
        setIconGlyph(findViewById(R.id.parkIcon), 0xf111);
        setIconGlyph(findViewById(R.id.hostIcon), 0xf111);
        setIconGlyph(findViewById(R.id.reservationsIcon), 0xf112);
        setIconGlyph(findViewById(R.id.paymentIcon), 0xf113);
        setIconGlyph(findViewById(R.id.legalIcon), 0xf114);

        parkLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The drawer closes before the swap, as with the host and reservations rows.
                closeDrawer();
                showParkFragment();
            }
        });

        hostLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                showHostingFragment();
            }
        });

        reservationsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                closeDrawer();
                showReservationFragment();
            }
        });

        paymentLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // No closeDrawer here, because showPaymentFragment closes the drawer itself.
                showPaymentFragment();
            }
        });

        legalLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Three-button legal dialog: the left callback does nothing, and the centre and
                // right callbacks each open a markdown dialog loaded from the named file, whose
                // action callback is empty.
                CustomDialogs.showColoredButtonDialog(context , "Legal" ,
                        "Copyright @ 2018 Examplesoft, Inc. All rights reserved" , "Cancel" , "Privacy Policy" , "Terms Of Use" , true , R.color.red , R.color.blue , R.color.blue ,
                        R.layout.popup_legal , new ThreeButtonListener() {
                            @Override
                            public void onLeftClick() {

                            }

                            @Override
                            public void onCentreClick() {
                                CustomDialogs.showMarkdownDialog(context , "Terms of Use" , "term_of_use.md" , new SingleActionListener() {
                                    @Override
                                    public void onAction() {

                                    }
                                });
                            }

                            @Override
                            public void onRightClick() {
                                CustomDialogs.showMarkdownDialog(context , "Privacy Policy" , "privacy_policy.md" , new SingleActionListener() {
                                    @Override
                                    public void onAction() {

                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Asynchronous. A true result means the phone was declined, so the verified flag is cleared
     * and the user is prompted. Any other result marks the phone verified; the snapshot is
     * not read.
     */
    public void checkVerificationStatus()
    {
        CustomerRepository.checkPhoneDeclined(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean declined, com.google.firebase.database.DataSnapshot dataSnapshot) {
                if(declined)
                {
                    ApiConfig.UserPrefs.setVerifyPhone(context , false);
                    // The flag is now false, so this shows the verification prompt.
                    checkContactRegistered(context);
                }
                else
                    ApiConfig.UserPrefs.setVerifyPhone(context , true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        byte[] bytes;

        try
        {
            // imageTarget chooses which form's static fields receive the result; any value other
            // than 121 or 111 leaves the result unhandled here.
            if (imageTarget == 121)
            {
                // The stored result and the form's image view are passed in, and the returned
                // result replaces the stored one. A null bitmap skips the preview, the compression
                // and the save.
                Upload_Event_Image.imageResult = ImagePicker.handleActivityResult(requestCode, resultCode, data , this, Upload_Event_Image.imageResult, Upload_Event_Image.spotImageView);
                Upload_Event_Image.bitmap = Upload_Event_Image.imageResult.bitmap;

                if (Upload_Event_Image.bitmap != null) {
                    Upload_Event_Image.spotImageView.setImageBitmap(Upload_Event_Image.bitmap);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // Re-encodes the bitmap as JPEG at quality 100; the same bytes are kept in
                    // imageBytes and written to file.
                    Upload_Event_Image.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    bytes = bos.toByteArray();
                    Upload_Event_Image.imageBytes = bytes;

                    saveCapturedPhoto(bytes);
                }
            }
            else if (imageTarget == 111)
            {
                // Same flow for the event form, except the bytes are not kept on the form;
                // saveCapturedPhoto puts the file at photoIndex.
                Add_Event_General_Form.pickResult = ImagePicker.handleActivityResult(requestCode, resultCode, data , this, Add_Event_General_Form.pickResult, Add_Event_General_Form.photoImageView);
                Add_Event_General_Form.capturedBitmap = Add_Event_General_Form.pickResult.bitmap;

                if (Add_Event_General_Form.capturedBitmap != null) {
                    Add_Event_General_Form.photoImageView.setImageBitmap(Add_Event_General_Form.capturedBitmap);

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    Add_Event_General_Form.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                    bytes = bos.toByteArray();
                    saveCapturedPhoto(bytes);
                }
            }
        }
        catch (Exception ex)
        {

        }

        // Any exception from the handling above is ignored, and super is still called afterwards.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // context must be set before bindViews and setupListeners, which pass it to helpers.
        context = this;

        bindViews();
        initEmpty();
        setupListeners();
        // The declined-phone check runs every time Home is created, after the header has been
        // drawn from the stored flags.
        checkVerificationStatus();

        sharedPreferences = ApiConfig.UserPrefs.getPhotoPrefs(context);

        // Any change in the photo preferences, whatever the key, reloads the header image from the
        // stored photo.
        sharedPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                ImageLoader.loadRoundedImage(context, ApiConfig.UserPrefs.getPhoto(context), R.drawable.ic_user_grey,profileImageView);
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered only here, not in onPause, so the header keeps updating while the activity
        // is paused; the same instance is registered on each resume.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(sharedPrefsListener);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(sharedPrefsListener);
    }

    @Override
    protected void onStart()
    {
        // Connects only for a logged-in Google account, before super.onStart; the returned client
        // replaces the field.
        if(ApiConfig.UserPrefs.isLoggedIn(context) && ApiConfig.UserPrefs.isGoogleAccount(context))
            googleApiClient = GoogleAuth.connectClient(context , googleApiClient);

        super.onStart();
    }

    /**
     * Drawer rows, assigned in bindViews and given click listeners in setupListeners; the logout
     * row is also shown or hidden to match the login state.
     */
    public LinearLayout parkLinearLayout;
    public LinearLayout hostLinearLayout;
    public LinearLayout reservationsLinearLayout;
    public LinearLayout paymentLinearLayout;
    public LinearLayout legalLinearLayout;
    public LinearLayout logoutLinearLayout;
}

/*
 * Static helpers for an Android app, with no shared fields. The non-UI helpers cover distances
 * from the app's current location, QR code bitmaps that can be saved to the public Pictures
 * folder, keyboard hiding, star-rating images and a task-clearing jump to Home. The dialog helpers
 * form a chain for phone verification: showAddPhoneDialog collects a number, fetches a Firebase ID
 * token and calls AuthFlow.sendSmsCode, then opens showVerifyOtpDialog. That dialog collects six
 * digits, calls AuthFlow.verifyOtp and records the result in UserPrefs; when task is null it then
 * opens showAddPaymentDialog. The task string is passed along the whole chain, and on several
 * null-task paths the context is cast to Activity and finished, so callers must pass an Activity.
 */
package com.dorbevan.parqyt.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hbb20.CountryCodePicker;
import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.LoginSignUp.Login;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.LoginSignUp.SignUp;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig.UserPrefs;
import com.dorbevan.parqyt.api.ApiCalls.AuthFlow;
import com.dorbevan.parqyt.callback.PhoneStatusCallback;
import com.dorbevan.parqyt.callback.SmsCodeCallback;
import com.dorbevan.parqyt.dialog.AlertDialogs;
import com.dorbevan.parqyt.dialog.DialogUtils;
import com.dorbevan.parqyt.dialog.listener.ThreeButtonListener;
import com.dorbevan.parqyt.dialog.listener.TwoButtonListener;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Every member is static and the class keeps no state. The only outside state it reads is
 * CustomApplicationClass.currentLocation, in getDistanceLabel.
 */
public class AppUtils {
    /**
     * Returns the distance rounded to two decimals, or 0 when any of the four strings is empty.
     * Non-numeric text makes Double.parseDouble throw NumberFormatException, which is not caught
     * here.
     */
    public static double calculateDistanceKm(String latFirst, String lonFirst, String latSecond, String lonSecond) {
        Double latone = 0.0, lonone = 0.0, lantwo = 0.0, lontwo = 0.0;

        if (StringUtils.isNotEmpty(latFirst) && StringUtils.isNotEmpty(lonFirst) && StringUtils.isNotEmpty(latSecond) && StringUtils.isNotEmpty(lonSecond)) {
            latone = Double.parseDouble(latFirst);
            lonone = Double.parseDouble(lonFirst);
            lantwo = Double.parseDouble(latSecond);
            lontwo = Double.parseDouble(lonSecond);

            float[] results = new float[1];
            // Location.distanceBetween writes the distance in meters into results[0], so a
            // one-element array is enough.
            Location.distanceBetween(latone, lonone, lantwo, lontwo, results);
            float distanceInMeters = results[0];
            // Dividing by the int 1000 gives a float, which is then widened to double. For
            // example, 1234.5678 m becomes 1.2345678 km.
            double distanceInKilometer = distanceInMeters / 1000;

            Double value = Double.parseDouble(String.valueOf(distanceInKilometer));
            // Locale.US forces a '.' decimal separator. Without it, a comma locale would produce
            // "1,23", and Double.valueOf below could not parse that. With the default HALF_EVEN
            // rounding, 1.2345678 formats as "1.23".
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return Double.valueOf(df.format(value));
        } else
            return 0;
    }

    /**
     * Renders qrUrl as a QR code bitmap, with black for set modules and white for the rest.
     * Returns null when the encoder rejects the arguments with IllegalArgumentException.
     * WriterException propagates to the caller.
     */
    public static Bitmap encodeQrCode(String qrUrl, int width, int height) throws WriterException {

        BitMatrix matrix;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            BarcodeFormat format = BarcodeFormat.DATA_MATRIX;
            // Passing null hints uses the encoder's defaults. The matrix size may differ from the
            // requested width and height, so the loops below read its actual dimensions.
            matrix = writer.encode(qrUrl, BarcodeFormat.QR_CODE, width, height, null);
        } catch (IllegalArgumentException

                iae) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        // Pixels are stored row-major at index y * w + x. A 200 x 200 matrix gives 40,000 entries.
        int[] pixels = new int[w * h];

        for (int y = 0; y < h; y++) {
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
        bitmap.setPixels(pixels, 0, width, 0, 0, w, h);
        return bitmap;

    }

    /**
     * Rounds to two decimals through the same US-locale format as calculateDistanceKm. For
     * example, 3.14159 becomes 3.14.
     */
    public static Double roundToTwoDecimals(Double value) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(df.format(value));
    }

    //to get distance
    public static String getDistanceLabel(Context context, String lat, String lon) {
        String stringDistance = "N.A";
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true : false;

        if (CustomApplicationClass.currentLocation != null && gpsEnabled) {
            // If lat or lon is empty, calculateDistanceKm returns 0, and the label becomes "0.0".
            Double distanceKM = calculateDistanceKm(String.valueOf(CustomApplicationClass.currentLocation.latitude), String.valueOf(CustomApplicationClass.currentLocation.longitude), lat, lon);
            // Converts kilometers to miles at 0.621371192 miles per kilometer. For example, 2.00
            // km gives 1.242742384, which rounds to 1.24.
            Double distanceMiles = distanceKM * 0.621371192;
            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            Double value = Double.valueOf(df.format(distanceMiles));
            // String.valueOf drops trailing zeros, so 1.20 is shown as "1.2".
            stringDistance = String.valueOf(value);
            // Above 1000 miles, the value is truncated to whole thousands by the int cast. For
            // example, 1999.99 gives "1K" and 2500 gives "2K".
            if (value > 1000) {
                int distanceInK = (int) (value / 1000);
                stringDistance = String.valueOf(distanceInK) + "K";
            }

        }
        return stringDistance;
    }


    /**
     * Writes the bitmap as a full-quality JPEG named from a timestamp into getPhotoDirectory, then
     * asks the media scanner to index it. Returns null only when the directory is missing and
     * cannot be created. If the write throws, the exception is printed, and the path and scan
     * request still go ahead.
     */
    public static String saveBitmapToGallery(Bitmap bitmap, Context context) {
        String photoFilePath = null;
        String timeStamp = DateUtils.formatTimestampNow();
        String imageFileName = "JPEG_" + timeStamp + ".jpg";

        File myDir = new File(getPhotoDirectory(context));
        // The || short-circuit means mkdirs runs only when the directory does not exist yet.
        boolean isDirectoryCreated = myDir.exists() || myDir.mkdirs();
        if (isDirectoryCreated) {
            File photoFile = new File(myDir, imageFileName);
            photoFilePath = photoFile.getAbsolutePath();
            OutputStream fOut;
            try {
                fOut = new FileOutputStream(photoFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The scan broadcast is what makes the new file appear in gallery apps without waiting
            // for a rescan.
            scanMediaFile(photoFilePath, context);
        }
        return photoFilePath;
    }
    /**
     * Builds a path of the form Pictures/<app_name string>/Parqyt under the shared external
     * storage root.
     */
    public static String getPhotoDirectory(Context context) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +
                "/" + context.getResources().getString(R.string.app_name) + "/Parqyt";
    }

    public static void scanMediaFile(String path, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File imageFile = new File(path);
        Uri imageUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(imageUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Hides the soft keyboard for whichever view has focus. When nothing is focused, a new
     * unattached View is used so that a View is always available for getWindowToken.
     */
    public static void hideKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = context.getCurrentFocus();
        if (view == null) {
            view = new View(context);
        }
        assert imm != null;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Maps a numeric rating string to a star drawable in half-star steps. Each band is centered on
     * its step; for example, 3.3 falls in (3.25, 3.75] and shows star_three_half. Values at or
     * below 0.1, negative values and values above 5 reach the final else and also show star_zero.
     * A null or non-numeric string throws from Double.parseDouble.
     */
    public static void setStarRating(String pRating, ImageView imageView) {
        Double rating = Double.parseDouble(pRating);
        if (rating <= 0.25 & rating > 0.1) {
            imageView.setImageResource(R.drawable.star_zero);
        } else if (rating > 0.25 && rating <= 0.75) {
            imageView.setImageResource(R.drawable.star_half);
        } else if (rating > 0.75 && rating <= 1.25) {
            imageView.setImageResource(R.drawable.star_one);
        } else if (rating > 1.25 && rating <= 1.75) {
            imageView.setImageResource(R.drawable.star_one_half);
        } else if (rating > 1.75 && rating <= 2.25) {
            imageView.setImageResource(R.drawable.star_two);
        } else if (rating > 2.25 && rating <= 2.75) {
            imageView.setImageResource(R.drawable.star_two_half);
        } else if (rating > 2.75 && rating <= 3.25) {
            imageView.setImageResource(R.drawable.star_three);
        } else if (rating > 3.25 && rating <= 3.75) {
            imageView.setImageResource(R.drawable.star_three_half);
        } else if (rating > 3.75 && rating <= 4.25) {
            imageView.setImageResource(R.drawable.star_four);
        } else if (rating > 4.25 && rating <= 4.75) {
            imageView.setImageResource(R.drawable.star_four_half);
        } else if (rating > 4.75 && rating <= 5) {
            imageView.setImageResource(R.drawable.star_five);
        } else {
            imageView.setImageResource(R.drawable.star_zero);
        }
    }

    /**
     * Starts Home as the only activity in a new task. CLEAR_TASK removes the existing back stack,
     * and NEW_TASK also allows a non-Activity context to start it.
     */
    public static void openHomeActivity(Context context) {

        Intent i = new Intent(context, Home.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Shows the bitmap in a cancelable popup. Save writes it through saveBitmapToGallery and
     * toasts "Saved" without checking the returned path. Done only dismisses.
     */
    public static void showQrCodeDialog(Context context, Bitmap qrBitmap) {
        Dialog dialog = new Dialog(context, R.style.dialogAnimation);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_qrcode);
        dialog.setCancelable(true);
        // A transparent decor background leaves only the popup layout's own background visible.
        dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        dialog.setCancelable(true);
        dialog.show();
        ImageView imageView = dialog.findViewById(R.id.qrImageView);
        imageView.setImageBitmap(qrBitmap);

        dialog.findViewById(R.id.saveTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.saveBitmapToGallery(qrBitmap, context);
                ToastHelper.showToast(context, "Saved");
            }
        });
        dialog.findViewById(R.id.doneTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * First step of phone verification. The non-cancelable dialog can be left only through cancel,
     * which declines verification on the server, or through submit, which sends an SMS code and
     * moves on to showVerifyOtpDialog with the same task.
     */
    public static void showAddPhoneDialog(Context context, final String task) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view1 = View.inflate(context, R.layout.popup_add_phone, null);

        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        // An AlertDialog installs its content view when it is first shown, so the findViewById
        // calls below come after show().
        dialog.show();

        final CountryCodePicker countryCodePicker = dialog.findViewById(R.id.countryCodePicker);
        final TextView submitButton = dialog.findViewById(R.id.submit);
        final EditText phoneEditText = dialog.findViewById(R.id.phoneNumberTextView);


        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submit is enabled only at exactly 10 characters. Both 9 and 11 characters grey
                // it out and disable it.
                Boolean isValid = false;
                if (editable.length() == 10)
                    isValid = true;
                if (isValid) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done action triggers the submit handler through performClick.
                // Returning false does not report the event as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                }
                return false;
            }
        });


        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The loader covers the token fetch and is hidden as soon as the token arrives,
                // before the decline request is made.
                LoadingDialog.getInstance().showLoader(context, "");
                FirebaseDataService.fetchIdToken(new MessageCallback() {

                    @Override
                    public void onToken(String token) {
                        LoadingDialog.getInstance().hideLoader();
                        AuthFlow.declinePhoneVerification(context, token, new PhoneStatusCallback() {
                            @Override
                            public void onResult(Object o) {
                                // Only a null task navigates on: it opens Home in a new task and
                                // finishes the calling Activity. With a non-null task, dismissing
                                // the dialog is the whole outcome.
                                if (task == null) {
                                    context.startActivity(new Intent(context, Home.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                    ((Activity) context).finish();
                                }
                            }
                        });
                    }
                });
            }
        });

        //after  submitting the phone number
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This length check repeats the watcher's rule because Done reaches this handler
                // through performClick whatever the button's enabled state. It rejects fewer than
                // 10 characters, and longer input passes here.
                if (StringUtils.isEmpty(phoneEditText.getText().toString()) || phoneEditText.getText().toString().length() < 10) {
                    phoneEditText.setError("Please enter Phone Number");
                } else {
                    phoneEditText.setError(null);
                    // The loader is shown before the dialog is dismissed. It is hidden as soon as
                    // the token arrives, before sendSmsCode returns.
                    LoadingDialog.getInstance().showLoader(context, "");
                    dialog.dismiss();
                    // Captured before the asynchronous token load so that sendSmsCode receives
                    // the user as it was at submit time.
                    final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();

                    FirebaseDataService.fetchIdToken(new MessageCallback() {

                        @Override
                        public void onToken(String token) {
                            LoadingDialog.getInstance().hideLoader();
                            // The country code and number are read from the views at callback
                            // time, after the dialog has already been dismissed.
                            AuthFlow.sendSmsCode(context, token, firebaseUser.getUid(), countryCodePicker.getSelectedCountryCode(), phoneEditText.getText().toString(), new SmsCodeCallback() {
                                @Override
                                public void onResult(Object o) {
                                    // The OTP dialog opens on onResult without inspecting the
                                    // result object, and the same task is passed on to it.
                                    showVerifyOtpDialog(context, countryCodePicker.getSelectedCountryCode(), phoneEditText.getText().toString(), task);
                                }
                            });

                        }
                    });


                }
            }
        });
    }

    /**
     * Second step. Six single-character boxes feed a verifyOtp call. Change phone dismisses this
     * dialog and reopens showAddPhoneDialog with the same task, and resend keeps this dialog open.
     */
    public static void showVerifyOtpDialog(final Context context, String countyCode, String phoneNumber, final String task) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view1 = View.inflate(context, R.layout.popup_verify_otp, null);

        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        final TextView submitButton = dialog.findViewById(R.id.submit);
        final TextView headingTextView = dialog.findViewById(R.id.headingTextView);

        // The country code and number are joined with no separator between them.
        String head = "A SMS  message was sent to your Phone number " + countyCode + phoneNumber + " please enter the verification code in that message to complete the verification process";
        headingTextView.setText(head);

        dialog.findViewById(R.id.changePhone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showAddPhoneDialog(context, task);
            }
        });

        dialog.findViewById(R.id.resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a new code to the same number through sms/verify/init; this dialog stays.
                FirebaseDataService.fetchIdToken(new MessageCallback() {
                    @Override
                    public void onToken(String token) {
                        // The resend request takes the user ID from UserPrefs, whereas the first
                        // send in showAddPhoneDialog takes it from the current FirebaseUser. Its
                        // result callback is empty, so nothing on screen changes.
                        AuthFlow.sendSmsCode(context, token, UserPrefs.getUserId(context), countyCode, phoneNumber, new SmsCodeCallback() {
                            @Override
                            public void onResult(Object o) {
                            }
                        });
                    }
                });
            }
        });

        // The one-element arrays hold per-box flags that the anonymous watchers can change,
        // because those classes may capture only effectively final locals.
        final Boolean[] valid1 = {false};
        final Boolean[] valid2 = {false};
        final Boolean[] valid3 = {false};
        final Boolean[] valid4 = {false};
        final Boolean[] valid5 = {false};
        final Boolean[] valid6 = {false};
        final EditText digit1 = dialog.findViewById(R.id.p1);
        final EditText digit2 = dialog.findViewById(R.id.p2);
        final EditText digit3 = dialog.findViewById(R.id.p3);
        final EditText digit4 = dialog.findViewById(R.id.p4);
        final EditText digit5 = dialog.findViewById(R.id.p5);
        final EditText digit6 = dialog.findViewById(R.id.p6);

        digit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each box follows the same pattern. Exactly one character sets its flag and moves
                // focus forward, and any other length clears the flag and moves focus back.
                // Pasting "123456" into one box leaves its flag false.
                if (editable.length() == 1) {
                    digit2.requestFocus();
                    valid1[0] = true;
                } else {
                    valid1[0] = false;
                    // The first box has nowhere earlier to go, so it keeps focus when cleared.
                    digit1.requestFocus();
                }
                // Every watcher re-evaluates all six flags, so submit turns blue and becomes
                // enabled only once every box holds exactly one character.
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        digit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    digit3.requestFocus();
                    valid2[0] = true;
                } else {
                    valid2[0] = false;
                    // Like the first box, clearing the second box sends focus to the first box.
                    digit1.requestFocus();
                }
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        digit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    digit4.requestFocus();
                    valid3[0] = true;
                } else {
                    valid3[0] = false;
                    digit2.requestFocus();
                }
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        digit4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    digit5.requestFocus();
                    valid4[0] = true;
                } else {
                    valid4[0] = false;
                    digit3.requestFocus();
                }
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        digit5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    digit6.requestFocus();
                    valid5[0] = true;
                } else {
                    valid5[0] = false;
                    digit4.requestFocus();
                }
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        digit6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 1) {
                    // The last box moves focus on to the submit button instead of to another box.
                    submitButton.requestFocus();
                    valid6[0] = true;
                } else {
                    valid6[0] = false;
                    digit5.requestFocus();
                }
                if (valid1[0] && valid2[0] && valid3[0] && valid4[0] && valid5[0] && valid6[0]) {
                    submitButton.setTextColor(context.getResources().getColor(R.color.blue));
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setTextColor(context.getResources().getColor(R.color.grey));
                    submitButton.setEnabled(false);
                }
            }
        });

        // Done on the last box triggers submit through performClick, just as on the phone dialog.
        digit6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitButton.performClick();
                }
                return false;
            }
        });

        // A holder array for the code, for the same effectively-final reason as the flag arrays.
        final String[] otpCode = new String[1];
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks the live text of all six boxes rather than the flags, because the Done
                // path reaches this handler whatever the button's enabled state.
                if ((digit1.getText().length() == 1) && (digit2.getText().length() == 1) && (digit3.getText().length() == 1) && (digit4.getText().length() == 1) && (digit5.getText().length() == 1) && (digit6.getText().length() == 1)) {
                    // The digits are joined in box order, first to sixth, to form the
                    // six-character code.
                    otpCode[0] = digit1.getText().toString().trim() + digit2.getText().toString().trim() + digit3.getText().toString().trim() + digit4.getText().toString().trim() + digit5.getText().toString().trim() + digit6.getText().toString().trim();

                    FirebaseDataService.fetchIdToken(new MessageCallback() {

                        @Override
                        public void onToken(String token) {

                            AuthFlow.verifyOtp(context, token, UserPrefs.getUserId(context), otpCode[0], countyCode, phoneNumber, new PhoneStatusCallback() {
                                @Override
                                public void onResult(Object o) {

                                    // On the verify callback, the phone is marked verified in
                                    // UserPrefs and the dialog closes. Only a null task then
                                    // continues to the payment prompt, with task null again.
                                    UserPrefs.setVerifyPhone(context, true);
                                    dialog.dismiss();
                                    if (task == null)
                                        AppUtils.showAddPaymentDialog(context, null);
                                }
                            });
                        }
                    });
                } else {

                    // This runs when any box is empty or holds more than one character. No request
                    // is made in that case.
                    ToastHelper.showToast(context, "Please enter a valid OTP that we have shared in your mail");
                }
            }
        });
    }

    /**
     * Prompts a signed-out user. The left callback opens Login and the centre callback opens
     * SignUp, and each of them finishes the calling Activity. The right callback does nothing
     * here.
     */
    public static void showLoginRequiredDialog(final Context context) {

        DialogUtils.showThreeButtonDialog(context, "You need to Login first to continue...", "", "Login", "Cancel", "Register", R.layout.popup_three_button, new ThreeButtonListener() {
            @Override
            public void onLeftClick() {
                context.startActivity(new Intent(context, Login.class));
                ((Activity) context).finish();
            }

            @Override
            public void onCentreClick() {
                context.startActivity(new Intent(context, SignUp.class));
                ((Activity) context).finish();
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    /**
     * Asks the user to add a card. The task is forwarded to SaveCard as the "task" extra, and that
     * extra is null when task is null.
     */
    public static void showAddPaymentDialog(final Context context, final String task) {

        AlertDialogs.showTwoButtonAlert(context, "Add Payment Method", "Please add a credit card to your account to complete this payment.", "Add", "Cancel",
                true, R.color.blue, R.color.blue, new TwoButtonListener() {

                    @Override
                    public void onFirstChoice() {
                        context.startActivity(new Intent(context, SaveCard.class).putExtra("task", task));
                        // With a null task, the calling Activity is finished so that SaveCard
                        // replaces it. With a task, the caller stays on the back stack.
                        if (task == null)
                            ((Activity) context).finish();
                    }

                    @Override
                    public void onSecondChoice() {

                        // Declining with a null task sends the user to Home and finishes the
                        // caller. With a task, this callback does nothing.
                        if (task == null) {
                            context.startActivity(new Intent(context, Home.class));
                            ((Activity) context).finish();
                        }
                    }
                });
    }


}

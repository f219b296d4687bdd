package com.dorbevan.parqyt.util;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.dorbevan.parqyt.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Static, stateless helpers shared across screens. They compute the distance between coordinates,
 * build alert dialogs and show them at once, wrap a file as a JPEG multipart upload part, and
 * reformat date strings. They also open time pickers that write the chosen time into a TextView,
 * show toasts, log errors, check the network and warn the user when it is down, and flag empty
 * input fields. The dialog and picker helpers need a Context that can show windows, and both
 * pickers can chain a second picker.
 */
public class AppUtils {

    public static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    public static double distanceInMiles(double lat1, double long1,
                                         double lat2, double long2) {
        // Spherical law of cosines: the central angle in degrees times 60 gives nautical miles,
        // and 1.1515 turns that into statute miles. For example, two points one degree of latitude
        // apart on the same meridian give 1 × 60 × 1.1515 = 69.09 miles. Math.min clamps rounding
        // that pushes the cosine just above 1 for identical points, where acos would return NaN.
        return toDegrees(Math.acos(Math.min(1.0, Math.sin(toRadians(lat1))
                * Math.sin(toRadians(lat2)) + Math.cos(toRadians(lat1))
                * Math.cos(toRadians(lat2))
                * Math.cos(toRadians(long1 - long2))))) * 60.0 * 1.1515;
    }

    /**
     * Inverse of toRadians.
     */
    public static double toDegrees(double d) {
        return d * 180.0 / Math.PI;
    }

    public static AlertDialog.Builder newAlertDialogBuilder(Context c) {
        return new AlertDialog.Builder(c);
    }

    /**
     * Note that body comes before header in this parameter list.
     */
    public static AlertDialog.Builder showAlertDialog(Context c, String body,
                                                      String header, String textPositive,
                                                      DialogInterface.OnClickListener listenerPositive,
                                                      DialogInterface.OnClickListener listenerNegative,
                                                      String textNegative,
                                                      String textMiddle,
                                                      DialogInterface.OnClickListener listenerMiddle,
                                                      boolean cancel_able) {
        AlertDialog.Builder builder = newAlertDialogBuilder(c);
        builder.setTitle(header);
        builder.setMessage(body);
        builder.setCancelable(cancel_able);
        builder.setNegativeButton(textNegative, listenerNegative);
        builder.setPositiveButton(textPositive, listenerPositive);
        builder.setNeutralButton(textMiddle, listenerMiddle);

        // Any exception thrown while showing the dialog is logged and not rethrown, and the
        // builder is returned either way.
        try {
            builder.show();
        } catch (Exception e) {
            logError("dialog exception " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return builder;
    }

    public static AlertDialog.Builder showConfirmDialog(Context c,
                                                        String header, String body, String textPositive,
                                                        DialogInterface.OnClickListener listenerPositive,
                                                        boolean cancel_able) {
        // Passes null text and listeners for the negative and neutral buttons, and swaps header
        // and body into showAlertDialog's order.
        AlertDialog.Builder builder = showAlertDialog(c, body, header,
                textPositive, listenerPositive, null, null, null, null,cancel_able);
        return builder;
    }

    public static MultipartBody.Part createImagePart(Context context, String key, File file, Uri fileuri) {
        // The upload is always labelled image/jpeg, whatever the file holds, and the part's
        // filename is the file's own name.
        RequestBody imageBodyPart = RequestBody.create(MediaType.parse("image/jpeg"),
                file);
        MultipartBody.Part ImagePart = MultipartBody.Part.createFormData(key, file.getName(), imageBodyPart);
        return ImagePart;
    }

    /**
     * Fresh SimpleDateFormat instances are built on each call, so no formatter state is shared
     * between calls. Returns null when time does not match oldFormat. For example, "14:5" with
     * "HH:mm" to "hh:mm a" gives "02:05 PM" in an English locale.
     */
    public static String formatDate(String time, String oldFormat, String newFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat);
        SimpleDateFormat formatter = new SimpleDateFormat(newFormat);
        String date = null;
        try {
            date = formatter.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The picker opens at the current time in 24-hour mode.
     */
    public static void showTimePicker(final Context context, final TextView textView, String title, final boolean isTo) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        TimePickerDialog dialogTime = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                String timeValue = formatDate(hour + ":" + min, "HH:mm", "hh:mm a");

                // An empty field gets the time alone, and a filled one gets "-" plus the time
                // appended. For example, picking 9:30 and then 17:00 yields "09:30 AM-05:00 PM".
                // Existing text is never cleared.
                textView.setText(textView.getText().toString().equals("") ?
                        timeValue : textView.getText().toString() + "-" + timeValue);
                // The follow-up picker is opened with isTo false, so the chain stops after two
                // pickers.
                if (isTo)
                    showTimePicker(context, textView, "From", false);

            }
        }, hour, min, true);
        dialogTime.setTitle(title);
        dialogTime.show();
    }

    /**
     * Any exception from creating or showing the toast is ignored, so the caller never sees a
     * failure.
     */
    public static void showToast(Context context, String message) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {

        }
    }

    public static void logError(String message) {
        // Concatenating with "" turns a null message into the text "null".
        Log.e("Utils Data", "" + message);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        // Returns true as soon as the system reports any active network.
        if (activeNetworkInfo != null) {
            return true;
        } else {
            // The dialog cannot be cancelled and only has OK, which just dismisses it. The method
            // returns false at once, without waiting for the user.
            AppUtils.showConfirmDialog(context,
                    context.getString(R.string.error),
                    context.getString(R.string.internet_not_connected),
                    context.getString(R.string.ok), null, false);
            return false;
        }
    }

    public static boolean validateNotEmpty(EditText editText, Context context) {

        // Whitespace-only text counts as filled. An empty field gets an error marker and the
        // method returns false.
        if (editText.getText() == null || editText.getText().toString().equals("")) {
            editText.setError(context.getString(R.string.mandetory));
            return false;
        }
        return true;
    }

    public static void showDecimalTimePicker(final Context context, final TextView textView, String title, final boolean isTo) {
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);

        TimePickerDialog dialogTime = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int min) {
                // Minutes are padded to two digits and hours are not: 9:05 gives "9.05", and 14:30
                // gives "14.30". Unlike showTimePicker, this replaces the field's text.
                String timeValue = min < 10 ? hour + ".0" + min : hour + "." + min;
                textView.setText(timeValue);
                // The chained picker is showTimePicker, which appends its time, so the field ends
                // up like "9.05-05:00 PM".
                if (isTo)
                    showTimePicker(context, textView, "From", false);
            }
        }, hour, min, true);
        dialogTime.setTitle(title);
        dialogTime.show();
    }
}

package com.dorbevan.parqyt.QrCode;

import android.content.Context;

/**
 * Keeps text values such as the last scan result in SharedPreferences, so QrActivity can write a
 * value that the screen which started it reads when it resumes.
 */
public class QrCodeStore {
    private static final String prefsName = "qrcode";

    public static void saveValue(Context context, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }
}

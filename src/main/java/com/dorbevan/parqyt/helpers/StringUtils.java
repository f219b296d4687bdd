/*
 * Static string checks for emptiness, numbers, email format and password length, and every one of
 * them treats null as empty or invalid.
 */
package com.dorbevan.parqyt.helpers;

import android.util.Patterns;

public class StringUtils {

    /**
     * Whitespace-only text such as " " counts as non-empty.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    /**
     * Digits with an optional decimal part, e.g. "12" or "12.5".
     */
    public static boolean isNumeric(String value) {
        // ".5" also matches because \d* may be empty, but "12.", "-3", "1,5" and "" do not;
        // matches() must cover the whole string.
        return value != null && value.matches("\\d*\\.?\\d+");
    }

    public static boolean isValidEmail(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /**
     * At least 6 characters, the shortest password Firebase accepts.
     */
    public static boolean isValidPassword(String value) {
        return value != null && value.length() >= 6;
    }
}

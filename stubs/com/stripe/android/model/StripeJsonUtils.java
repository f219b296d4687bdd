// Stand-in for com.stripe.android.model.StripeJsonUtils (stripe-android), because the Stripe SDK is
// a billing service that is not reached from a run or test. Like the real helpers they give null
// for a missing field (and, for strings, for "", "null" and JSON null).
package com.stripe.android.model;

import org.json.JSONObject;

public class StripeJsonUtils {

    public static String optString(JSONObject jsonObject, String fieldName) {
        String value = jsonObject.optString(fieldName);
        return value.isEmpty() || "null".equals(value) ? null : value;
    }

    public static Long optLong(JSONObject jsonObject, String fieldName) {
        return jsonObject.has(fieldName) ? jsonObject.optLong(fieldName) : null;
    }

    static Boolean optBoolean(JSONObject jsonObject, String fieldName) {
        return jsonObject.has(fieldName) ? jsonObject.optBoolean(fieldName) : null;
    }

    static Integer optInteger(JSONObject jsonObject, String fieldName) {
        return jsonObject.has(fieldName) ? jsonObject.optInt(fieldName) : null;
    }
}

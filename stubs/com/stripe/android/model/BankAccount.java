// Stand-in for com.stripe.android.model.BankAccount (stripe-android), because the Stripe SDK is a
// billing service that is not reached from a run or test. Only Token.fromJson makes one and nothing
// reads it, so it holds nothing.
package com.stripe.android.model;

import org.json.JSONObject;

public class BankAccount {

    public static BankAccount fromJson(JSONObject jsonObject) {
        return new BankAccount();
    }
}

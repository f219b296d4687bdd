// Stand-in for com.stripe.android.TokenCallback (stripe-android), because the Stripe SDK is a billing
// service that is not reached from a run or test.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}

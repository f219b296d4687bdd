// Stand-in for com.stripe.android.model.StripePaymentSource (stripe-android), because the Stripe SDK
// is a billing service that is not reached from a run or test.
package com.stripe.android.model;

public interface StripePaymentSource {
    String getId();
}

/*
 * Receives the result of a Stripe customer lookup along with its card sources.
 */
package com.dorbevan.parqyt.stripe.payment.callback;

import com.dorbevan.parqyt.payment.card.CardSources;

public interface CustomerCallback {

    void onCustomerLoaded(Boolean status, CardSources cardSources);
}

/*
 * Receives the Stripe token created from a card that passed validation.
 */
package com.dorbevan.parqyt.stripe.payment.callback;

import com.stripe.android.model.Token;

public interface TokenCallback {

    void onTokenCreated(Token token);
}

// Stand-in for com.stripe.android.Stripe (stripe-android), because the Stripe SDK is a billing
// service that is not reached from a run or test. createToken makes the token locally: a random
// "tok_..." id holding the card, answered on the main thread; a card that fails validateCard gets
// onError, as Stripe's server would refuse it. Nothing is charged. The tokens made are remembered
// so that the local stand-in of Stripe's REST API can turn one into its card (cardForToken).
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Stripe {

    private static final Map<String, Card> cardsByToken = new ConcurrentHashMap<>();

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (card.validateCard()) {
                    String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                    cardsByToken.put(id, card);
                    callback.onSuccess(new Token(id, false, new Date(), false, card));
                } else {
                    callback.onError(new Exception("Your card's details are invalid."));
                }
            }
        });
    }

    /** The card behind a token this stand-in made, or null. */
    public static Card cardForToken(String tokenId) {
        return cardsByToken.get(tokenId);
    }
}

/*
 * Receives the id string read from a card source reply.
 */
package com.dorbevan.parqyt.stripe.payment.callback;

public interface IdCallback {

    void onIdReceived(String id);
}

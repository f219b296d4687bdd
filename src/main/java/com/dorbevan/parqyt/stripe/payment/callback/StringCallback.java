/*
 * Receives a single string result, such as a newly created customer id.
 */
package com.dorbevan.parqyt.stripe.payment.callback;

public interface StringCallback {

    void onResult(String result);
}

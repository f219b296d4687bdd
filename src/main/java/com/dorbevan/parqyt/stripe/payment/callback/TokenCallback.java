package com.dorbevan.parqyt.stripe.payment.callback;

import com.stripe.android.source.u;

public interface TokenCallback {

    void onTokenCreated(u token);
}

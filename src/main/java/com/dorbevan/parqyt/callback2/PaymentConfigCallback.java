package com.dorbevan.parqyt.callback2;

/**
 * Receives success plus the app fee percentage and initial price; either boxed value may be null.
 */
public interface PaymentConfigCallback {
    public void onConfigLoaded(Boolean succeeded, Double appFeePercent, Double initialPrice);
}

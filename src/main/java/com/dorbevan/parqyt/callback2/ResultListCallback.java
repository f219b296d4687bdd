/*
 * Receives a success flag together with a list of charge records.
 */
package com.dorbevan.parqyt.callback2;

import java.util.List;

import com.dorbevan.parqyt.model.payment.ChargeRecord;

public interface ResultListCallback {
    public void onResultsLoaded(Boolean succeeded, List<ChargeRecord> records);
}

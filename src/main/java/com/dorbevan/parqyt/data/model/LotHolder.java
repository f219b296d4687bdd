package com.dorbevan.parqyt.data.model;

import com.dorbevan.parqyt.model.spot.Address2;

/**
 * There is no setter, so getLot returns null unless lot is filled reflectively.
 */
public class LotHolder {
    private Address2 lot;

    public Address2 getLot() {
        return lot;
    }
}

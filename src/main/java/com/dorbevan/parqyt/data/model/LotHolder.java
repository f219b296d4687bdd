package com.dorbevan.parqyt.data.model;

/**
 * There is no setter, so getLot returns null unless lot is filled reflectively.
 */
public class LotHolder {
    private LotOwner lot;

    public LotOwner getLot() {
        return lot;
    }
}

/*
 * Wraps one AddressDetails; nothing here assigns it, so it starts null.
 */
package com.dorbevan.parqyt.data.model;

import com.dorbevan.parqyt.model.spot.AddressDetails;

public class LotHolder {
    private AddressDetails lot;

    public AddressDetails getLot() {
        return lot;
    }
}

package com.dorbevan.parqyt.model3;

import java.io.Serializable;

/**
 * The booked duration per rate, sent as JSON; only the slot of the chosen rate is nonzero.
 */
public class PriceBreakdown implements Serializable {
    double monthly, hourly, daily, weekly;

    public PriceBreakdown(double monthly, double hourly, double daily, double weekly) {
        this.monthly = monthly;
        this.hourly = hourly;
        this.daily = daily;
        this.weekly = weekly;
    }
}

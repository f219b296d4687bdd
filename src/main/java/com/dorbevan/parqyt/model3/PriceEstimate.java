package com.dorbevan.parqyt.model3;

import java.io.Serializable;

/**
 * The price of one stay at one rate: rateType is "hours", "daily", "week" or "month" and duration
 * counts units of that rate.
 */
public class PriceEstimate implements Serializable {
    Double price;
    String rateType;
    Double duration;

    public PriceEstimate(Double price, String rateType, Double duration) {
        this.price = price;
        this.rateType = rateType;
        this.duration = duration;
    }

    public Double getPrice() {
        return price;
    }

    public String getRateType() {
        return rateType;
    }

    public Double getDuration() {
        return duration;
    }
}

/*
 * Holds four boxed Double amounts keyed daily, hourly, monthly and weekly, each with a getter and
 * setter. RateEnabled holds a Boolean under each of the same keys.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateCharges implements Serializable {

    /**
     * Boxed, so a period absent from the JSON reads back as null rather than 0.0. Unboxing such a
     * getter result into a double throws NullPointerException.
     */
    @SerializedName("daily")
    @Expose
    private Double daily;

    @SerializedName("hourly")
    @Expose
    private Double hourly;

    @SerializedName("monthly")
    @Expose
    private Double monthly;

    @SerializedName("weekly")
    @Expose
    private Double weekly;

    public Double getDaily() {
        return daily;
    }

    public void setDaily(Double daily) {
        this.daily = daily;
    }

    public Double getHourly() {
        return hourly;
    }

    public void setHourly(Double hourly) {
        this.hourly = hourly;
    }

    public Double getMonthly() {
        return monthly;
    }

    public void setMonthly(Double monthly) {
        this.monthly = monthly;
    }

    public Double getWeekly() {
        return weekly;
    }

    public void setWeekly(Double weekly) {
        this.weekly = weekly;
    }
}

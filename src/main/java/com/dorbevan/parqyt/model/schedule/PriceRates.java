/*
 * Write-only set of four rates that Gson serializes under the keys monthly, weekly, hourly and
 * daily. Each rate is set on its own, with no check on sign or between periods.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceRates implements Serializable {

    /**
     * Primitive doubles, so a rate that was never set is written as 0.0 rather than left out of
     * the JSON.
     */
    @SerializedName("monthly")
    @Expose
    private double monthlyRate;

    @SerializedName("weekly")
    @Expose
    private double weeklyRate;

    @SerializedName("hourly")
    @Expose
    private double hourlyRate;

    @SerializedName("daily")
    @Expose
    private double dailyRate;

    public void setMonthlyRate(double monthlyRate) {
        this.monthlyRate = monthlyRate;
    }

    public void setWeeklyRate(double weeklyRate) {
        this.weeklyRate = weeklyRate;
    }

    public void setHourlyRate(double hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public void setDailyRate(double dailyRate) {
        this.dailyRate = dailyRate;
    }
}

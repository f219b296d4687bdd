/*
 * Write-only set of four Boolean flags that Gson serializes under the same monthly, weekly, hourly
 * and daily keys that PriceRates uses for its amounts.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateFlags implements Serializable {

    /**
     * Boxed Booleans start null, so under Gson's default settings a flag that was never set is
     * left out of the output rather than written as false, unlike the primitive doubles in
     * PriceRates.
     */
    @SerializedName("monthly")
    @Expose
    private Boolean monthlyEnabled;

    @SerializedName("weekly")
    @Expose
    private Boolean weeklyEnabled;

    @SerializedName("hourly")
    @Expose
    private Boolean hourlyEnabled;

    @SerializedName("daily")
    @Expose
    private Boolean dailyEnabled;

    public void setMonthlyEnabled(Boolean monthlyEnabled) {
        this.monthlyEnabled = monthlyEnabled;
    }

    public void setWeeklyEnabled(Boolean weeklyEnabled) {
        this.weeklyEnabled = weeklyEnabled;
    }

    public void setHourlyEnabled(Boolean hourlyEnabled) {
        this.hourlyEnabled = hourlyEnabled;
    }

    public void setDailyEnabled(Boolean dailyEnabled) {
        this.dailyEnabled = dailyEnabled;
    }
}

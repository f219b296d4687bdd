/*
 * Holds four Boolean flags under the same daily, hourly, monthly and weekly keys as RateCharges,
 * read and written through getters and setters. Nothing in the class ties a flag to its amount.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RateEnabled implements Serializable {

    /**
     * A boxed Boolean is null when its key is absent, so a test like if (getDailyEnabled()) throws
     * NullPointerException on such data. Boolean.TRUE.equals treats null as false.
     */
    @SerializedName("daily")
    @Expose
    private Boolean dailyEnabled;

    @SerializedName("hourly")
    @Expose
    private Boolean hourlyEnabled;

    @SerializedName("monthly")
    @Expose
    private Boolean monthlyEnabled;

    @SerializedName("weekly")
    @Expose
    private Boolean weeklyEnabled;

    public Boolean getDailyEnabled() {
        return dailyEnabled;
    }

    public void setDailyEnabled(Boolean dailyEnabled) {
        this.dailyEnabled = dailyEnabled;
    }

    public Boolean getHourlyEnabled() {
        return hourlyEnabled;
    }

    public void setHourlyEnabled(Boolean hourlyEnabled) {
        this.hourlyEnabled = hourlyEnabled;
    }

    public Boolean getMonthlyEnabled() {
        return monthlyEnabled;
    }

    public void setMonthlyEnabled(Boolean monthlyEnabled) {
        this.monthlyEnabled = monthlyEnabled;
    }

    public Boolean getWeeklyEnabled() {
        return weeklyEnabled;
    }

    public void setWeeklyEnabled(Boolean weeklyEnabled) {
        this.weeklyEnabled = weeklyEnabled;
    }
}

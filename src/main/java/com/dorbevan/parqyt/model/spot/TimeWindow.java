/*
 * Read-only span from ParkingSpot's ParkingAvailability list. It holds a weekday string and from
 * and to values as Double, while TimeSlot and WeekdaySchedule use Float for the same keys.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeWindow implements Serializable {

    @SerializedName("from")
    @Expose
    private Double start;

    @SerializedName("to")
    @Expose
    private Double end;

    @SerializedName("weekday")
    @Expose
    private String weekday;

    public Double getStart() {
        return start;
    }

    public Double getEnd() {
        return end;
    }

    public String getWeekday() {
        return weekday;
    }
}

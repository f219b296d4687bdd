/*
 * Schedule for one weekday, named by a string. It holds an overall from-to span of Float values
 * and a list of TimeSlot entries, which Gson maps to the keys weekday, from, to and times.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WeekdaySchedule implements Serializable {

    public List<Object> extras = new LinkedList<>();

    @SerializedName("from")
    @Expose
    private Float opensAt;

    @SerializedName("weekday")
    @Expose
    private String weekday;

    @SerializedName("to")
    @Expose
    private Float closesAt;

    /**
     * Starts empty, so getTimes is non-null after construction. setTimes stores the caller's list
     * itself, so later edits to that list show through getTimes.
     */
    @SerializedName("times")
    @Expose
    private List<TimeSlot> times = new ArrayList<>();

    public Float getOpensAt() {
        return opensAt;
    }

    public void setOpensAt(Float opensAt) {
        this.opensAt = opensAt;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public void setTimes(List<TimeSlot> times) {
        this.times = times;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setClosesAt(Float closesAt) {
        this.closesAt = closesAt;
    }

    public Float getClosesAt() {
        return closesAt;
    }

    public List<TimeSlot> getTimes() {
        return times;
    }
}

/*
 * One from-to span of Float values with a checked flag, used as an element of WeekdaySchedule's
 * times list. It is read and written only through its getters and setters.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeSlot implements Serializable {

    @SerializedName("from")
    @Expose
    private Float start;

    @SerializedName("to")
    @Expose
    private Float end;

    /**
     * Starts false, so getChecked returns false rather than null for a slot whose JSON has no
     * checked key.
     */
    @SerializedName("checked")
    @Expose
    private Boolean checked = false;

    public Float getStart() {
        return start;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setStart(Float start) {

        this.start = start;
    }

    public Float getEnd() {

        return end;
    }

    public void setEnd(Float end) {

        this.end = end;
    }

    public Boolean getChecked() {
        return checked;
    }
}

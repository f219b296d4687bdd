/*
 * Write-only group of five Boolean flags that Gson serializes under their own lowercase names.
 * There are no getters, so the values only leave this class through serialization.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SizeFlags implements Serializable {

    /**
     * Each flag stays null until its setter runs, and Gson's default settings drop null keys from
     * the output. Setting one flag has no effect on the others.
     */
    @SerializedName("large")
    @Expose
    private Boolean large;

    @SerializedName("compact")
    @Expose
    private Boolean compact;

    @SerializedName("oversized")
    @Expose
    private Boolean oversized;

    @SerializedName("mid")
    @Expose
    private Boolean mid;

    @SerializedName("disabled")
    @Expose
    private Boolean disabled;

    public void setLarge(Boolean large) {
        this.large = large;
    }

    public void setCompact(Boolean compact) {
        this.compact = compact;
    }

    public void setOversized(Boolean oversized) {
        this.oversized = oversized;
    }

    public void setMid(Boolean mid) {
        this.mid = mid;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}

/*
 * Write-only group of six Boolean flags serialized by Gson. They use the same JSON keys that
 * SpotAmenities reads back through its getters.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpotFeatures implements Serializable {

    @SerializedName("gated")
    @Expose
    private Boolean gated;

    /**
     * The field is named covered but its JSON key is coveredSpace, matching SpotAmenities, so both
     * classes map the same JSON.
     */
    @SerializedName("coveredSpace")
    @Expose
    private Boolean covered;

    @SerializedName("lit")
    @Expose
    private Boolean lit;

    @SerializedName("evCharging")
    @Expose
    private Boolean evCharging;

    @SerializedName("guarded")
    @Expose
    private Boolean guarded;

    @SerializedName("disabled")
    @Expose
    private Boolean disabled;

    /**
     * Setters only assign the value. A null argument clears the flag, and Gson's default settings
     * then omit it from the output.
     */
    public void setGated(Boolean gated) {
        this.gated = gated;
    }

    public void setCovered(Boolean covered) {
        this.covered = covered;
    }

    public void setLit(Boolean lit) {
        this.lit = lit;
    }

    public void setEvCharging(Boolean evCharging) {
        this.evCharging = evCharging;
    }

    public void setGuarded(Boolean guarded) {
        this.guarded = guarded;
    }

    public void setDisabled(Boolean disabled) {
        this.disabled = disabled;
    }
}

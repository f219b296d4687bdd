/*
 * Read-only set of six Boolean feature flags that ParkingSpot holds under Categories. Gson fills
 * them from the same keys that SpotFeatures writes.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpotAmenities implements Serializable {

    /**
     * Every getter returns null for a key missing from the JSON, so unboxing the result into a
     * boolean needs a null check first.
     */
    @SerializedName("coveredSpace")
    @Expose
    private Boolean covered;

    @SerializedName("disabled")
    @Expose
    private Boolean disabled;

    @SerializedName("evCharging")
    @Expose
    private Boolean evCharging;

    @SerializedName("gated")
    @Expose
    private Boolean gated;

    @SerializedName("guarded")
    @Expose
    private Boolean guarded;

    @SerializedName("lit")
    @Expose
    private Boolean lit;

    public Boolean getCovered() {
        return covered;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public Boolean getEvCharging() {
        return evCharging;
    }

    public Boolean getGated() {
        return gated;
    }

    public Boolean getGuarded() {
        return guarded;
    }

    public Boolean getLit() {
        return lit;
    }
}

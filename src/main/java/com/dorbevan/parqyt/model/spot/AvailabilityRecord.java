/*
 * Gson-filled entry of ParkingSpot's spots list that exposes only its id. The availabilities list
 * is read but has no getter, and it stays null when its key is absent.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AvailabilityRecord implements Serializable {

    @SerializedName("id")
    @Expose
    private String identifier;

    @SerializedName("availabilities")
    @Expose
    private List<Object> availabilities = null;

    public String getIdentifier() {
        return identifier;
    }
}

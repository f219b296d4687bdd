/*
 * Read-only label and coordinate holder filled by Gson, with latitude and longitude bound to the
 * keys lat and long. An absent key leaves its coordinate at 0.0.
 */
package com.dorbevan.parqyt.model.listing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tag implements Serializable {
    String label;
    @SerializedName("lat")
    double latitude;
    @SerializedName("long")
    double longitude;

    public String getLabel() {
        return label;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

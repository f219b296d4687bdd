/*
 * Read-only latitude and longitude that Gson fills from the keys lat and lon of ParkingSpot's
 * location object. Either getter returns null if its key was absent.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeoLocation implements Serializable {

    @SerializedName("lat")
    @Expose
    private Double latitude;

    @SerializedName("lon")
    @Expose
    private Double longitude;

    public Double getLongitude() {
        return longitude;
    }

    public Double getLatitude() {
        return latitude;
    }
}

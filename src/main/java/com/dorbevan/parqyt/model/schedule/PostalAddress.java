/*
 * Write-only address record built through setters and serialized by Gson. zipCode is written as
 * zip_code, coordinates is nested under location and street under address, and every field stays
 * null until its setter is called.
 */
package com.dorbevan.parqyt.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostalAddress implements Serializable {

    @SerializedName("state")
    @Expose
    private String state;

    @SerializedName("city")
    @Expose
    private String city;

    @SerializedName("zip_code")
    @Expose
    private String zipCode;

    @SerializedName("location")
    @Expose
    private Coordinates coordinates;

    @SerializedName("address")
    @Expose
    private String street;

    /**
     * Stores the given object itself, so later changes to that Coordinates show up when this
     * address is serialized.
     */
    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}

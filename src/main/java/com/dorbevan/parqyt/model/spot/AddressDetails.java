/*
 * Address record with getters and setters whose four String fields Gson binds to the capitalized
 * keys Address, City, State and ZipCode. ParkingSpot holds one under the AddressDetails key.
 */
package com.dorbevan.parqyt.model.spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressDetails implements Serializable {

    /**
     * Gson matches keys exactly, so the annotation strings, not the field names, must match the
     * capitalized keys in the JSON.
     */
    @SerializedName("Address")
    @Expose
    private String address;

    @SerializedName("City")
    @Expose
    private String city;

    @SerializedName("State")
    @Expose
    private String state;

    @SerializedName("ZipCode")
    @Expose
    private String zipCode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}

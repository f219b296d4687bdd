/*
 * Gson-mapped parking lot data, plus a bitmap and lot ID that callers set directly through public
 * fields.
 */
package com.dorbevan.parqyt.data.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class ParkingLot {
    /**
     * Gson reads the JSON key isRated into name and Rating into address; the other fields map by
     * their own names.
     */
    @SerializedName("isRated")
    private String name;
    @SerializedName("Rating")
    private String address;
    private String phoneNumber;
    private LotHolder details;
    private String imageUrl;
    /**
     * Starts null until a caller assigns a decoded image.
     */
    public Bitmap image = null;
    public String lotId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public LotHolder getDetails() {
        return details;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

/*
 * Serializable listing whose Gson names map RecordId, SpotIndex and isCheckedIn onto description,
 * capacity and available.
 */
package com.dorbevan.parqyt.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Listing implements Serializable {
    public String title;
    @SerializedName("RecordId")
    public String description;
    @SerializedName("SpotIndex")
    public int capacity;
    @SerializedName("isCheckedIn")
    public Boolean available;
}

package com.dorbevan.parqyt.model;

import java.io.Serializable;

/**
 * Serializable, so new fields must be serializable too; the boxed available may be null.
 */
public class Listing implements Serializable {
    public String title;
    @com.google.gson.annotations.SerializedName("RecordId")
    public String description;
    @com.google.gson.annotations.SerializedName("SpotIndex")
    public int capacity;
    @com.google.gson.annotations.SerializedName("isCheckedIn")
    public Boolean available;
}

/*
 * Serializable entry that Gson fills from JSON. title, url and status are bound to differently
 * named keys, while subtitle and note are read under their own names.
 */
package com.dorbevan.parqyt.model.listing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ListingItem implements Serializable {
    @SerializedName("EventName")
    String title;
    String subtitle;
    /**
     * Gson reads this from either Price or Backyard but writes it back only as Price.
     */
    @SerializedName(value = "Price", alternate = "Backyard")
    String url;
    String note;
    @SerializedName("Amenities")
    StatusFlags status;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTitle() {

        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {

        return url;
    }

    public StatusFlags getStatus() {
        return status;
    }

}

/*
 * Listing is a Serializable model that Gson fills from JSON. Some fields are bound to differently
 * named keys by @SerializedName, and the rest are read under their own names. Nested ListingItem
 * and Tag objects hold the entry and location data.
 */
package com.dorbevan.parqyt.model.listing;

import com.dorbevan.parqyt.model2.SettingsData.TextValue;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Listing implements Serializable{
    @SerializedName("ParkingLotAddress")
    String name;
    @SerializedName("GroupTitle")
    String summary;
    String code;
    public TextValue extra;
    ArrayList<ListingItem>entries=new ArrayList<>();
    /**
     * Starts empty, so getItems returns an empty list rather than null when the JSON has no items
     * key. setItems replaces the whole list with the caller's own.
     */
    ArrayList<ListingItem>items=new ArrayList<>();
    @SerializedName("ParkingLotLocation")
    Tag tag;
    @SerializedName("ParkingLotImageURL")
    public ListingItem image = new ListingItem();

    public String getCode(){
        return code;
    }

    public void setCode(String code){
        this.code=code;
    }

    public void setItems(ArrayList<ListingItem>items) {
        this.items = items;
    }

    public ArrayList<ListingItem> getItems() {
        return items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Has no setter; Gson fills tag from ParkingLotLocation.
     */
    public Tag getTag(){
        return tag;
    }

}

package com.dorbevan.parqyt.payment.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson wrapper whose data key holds the list of CardInfo entries; the list is null if the key is
 * absent.
 */
public class CardList implements Serializable {

    @SerializedName("data")
    @Expose
    private List<CardInfo> data;

    public List<CardInfo> getData() {
        return data;
    }
}

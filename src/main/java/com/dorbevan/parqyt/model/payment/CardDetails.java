/*
 * Gson model for a card's funding type, brand and last four digits, read from JSON keys of the
 * same names; a field stays null when its key is absent.
 */
package com.dorbevan.parqyt.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardDetails implements Serializable {

    @SerializedName("funding")
    @Expose
    private String funding;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("last4")
    @Expose
    private String last4;

    public String getFunding() {
        return funding;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }
}

/*
 * Gson model for a card's brand, last four digits and funding type, with the same JSON keys as
 * CardDetails; ChargeSource uses it for the parker's card.
 */
package com.dorbevan.parqyt.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardSummary implements Serializable {
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("last4")
    @Expose
    private String last4;
    @SerializedName("funding")
    @Expose
    private String funding;

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }

    public String getFunding() {
        return funding;
    }
}

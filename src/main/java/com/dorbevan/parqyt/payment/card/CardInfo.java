package com.dorbevan.parqyt.payment.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one stored card with brand, last four digits and expiry month and year. The expiry
 * values are boxed Integers, so they are null rather than zero when the JSON omits them.
 */
public class CardInfo implements Serializable {
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("exp_month")
    @Expose
    private Integer expMonth;
    @SerializedName("exp_year")
    @Expose
    private Integer expYear;
    @SerializedName("last4")
    @Expose
    private String last4;

    public String getBrand() {
        return brand;
    }

    public Integer getExpMonth() {
        return expMonth;
    }

    public Integer getExpYear() {
        return expYear;
    }

    public String getLast4() {
        return last4;
    }
}

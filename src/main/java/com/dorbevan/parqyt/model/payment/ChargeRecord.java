/*
 * Gson model for one payment record. It maps capitalised JSON keys to the charged amount, the
 * original amount, the record id, the payment date and a nested ChargeSource holding both sides'
 * card data.
 */
package com.dorbevan.parqyt.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeRecord implements Serializable {


    /**
     * Both amounts and the date stay as strings here, so callers must parse them before doing any
     * arithmetic or comparison.
     */
    @SerializedName("ChargeAmount")
    @Expose
    private String chargeAmount;
    @SerializedName("PaymentData")
    @Expose
    private ChargeSource paymentData;
    @SerializedName("RecordId")
    @Expose
    private String recordId;
    @SerializedName("OriginalAmount")
    @Expose
    private String originalAmount;
    @SerializedName("PaymentDate")
    @Expose
    private String paymentDate;

    public String getChargeAmount() {
        return chargeAmount;
    }

    public ChargeSource getPaymentData() {
        return paymentData;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getPaymentDate() {
        return paymentDate;
    }
}

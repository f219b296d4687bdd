/*
 * Gson model pairing the card under the Parker key, read as CardSummary, with the card under the
 * Host key, read as CardDetails.
 */
package com.dorbevan.parqyt.model.payment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChargeSource implements Serializable{

    @SerializedName("Parker")
    @Expose
    private CardSummary parker;
    @SerializedName("Host")
    @Expose
    private CardDetails host;

    public CardSummary getParker() {
        return parker;
    }

    public CardDetails getHost() {
        return host;
    }
}

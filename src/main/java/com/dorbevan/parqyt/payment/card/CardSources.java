package com.dorbevan.parqyt.payment.card;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson root object whose sources key holds a CardList, so each card is reached through sources,
 * then data.
 */
public class CardSources implements Serializable {
    @SerializedName("sources")
    @Expose
    public CardList sources;

    public CardList getSources() {
        return sources;
    }
}

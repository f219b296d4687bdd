package com.dorbevan.parqyt.model.request;

import java.io.Serializable;

/**
 * Body of payment/review for an event parking lot; spotId is the lot's key.
 */
public class PaymentReviewDetailsRequest implements Serializable {

    private String uid;
    private String zoneId;
    private String spotId;

    public PaymentReviewDetailsRequest(String uid, String zoneId, String spotId) {
        this.uid = uid;
        this.zoneId = zoneId;
        this.spotId = spotId;
    }
}

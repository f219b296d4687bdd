/*
 * Serializable body for a daily booking: six strings set once in the constructor, with no getters
 * or setters.
 */
package com.dorbevan.parqyt.model3;

import java.io.Serializable;

/**
 * Body of generalparking/confirm. startTime and endTime are "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" texts.
 */
public class DailyBookingRequest implements Serializable {
    String uid, parkingId, note, orderId, startTime, endTime;

    public DailyBookingRequest(String uid, String parkingId, String note, String orderId, String startTime, String endTime) {
        this.uid = uid;
        this.parkingId = parkingId;
        this.note = note;
        this.orderId = orderId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}

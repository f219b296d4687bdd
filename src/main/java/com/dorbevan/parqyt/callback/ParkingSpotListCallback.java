/*
 * Receives the parking spots a lookup returns, delivered as one list.
 */
package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model.spot.ParkingSpot;

import java.util.List;

public interface ParkingSpotListCallback {
    public void onResult(List<ParkingSpot> spots);
}

/*
 * Receives a success flag together with the fetched parking lots.
 */
package com.dorbevan.parqyt.callback2;

import java.util.List;

import com.dorbevan.parqyt.data.model.ParkingLot;

public interface ParkingLotResultCallback {
    public void onParkingLotsFetched(Boolean succeeded, List<ParkingLot> lots);
}

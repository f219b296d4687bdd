/*
 * Receives a success flag together with the loaded list of parking lots.
 */
package com.dorbevan.parqyt.callback2;

import java.util.List;

import com.dorbevan.parqyt.data.model.ParkingLot;

public interface ParkingLotListCallback {
    public void onParkingLotsLoaded(Boolean succeeded, List<ParkingLot> lots);
}

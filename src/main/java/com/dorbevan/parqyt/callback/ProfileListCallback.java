package com.dorbevan.parqyt.callback;

import com.dorbevan.parqyt.model.spot.ParkingSpot;

import java.util.List;

public interface ProfileListCallback {
    public void onResult(List<ParkingSpot> profiles);
}

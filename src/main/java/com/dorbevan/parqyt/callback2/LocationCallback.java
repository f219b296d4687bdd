package com.dorbevan.parqyt.callback2;

/**
 * Receives success plus coordinates; the boxed lat and lon may be null.
 */
public interface LocationCallback {
    public void onLocationResult(Boolean succeeded, Double lat, Double lon);
}

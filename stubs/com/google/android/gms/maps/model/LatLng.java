// Stand-in for com.google.android.gms.maps.model.LatLng (play-services-maps), because the library is
// not served for a support-library app. Keeps the two coordinates as given.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

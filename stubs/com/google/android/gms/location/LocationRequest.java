// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location), because the
// real library answers only through the Google Play services app (see LocationServices). The stand-in
// settings are always satisfied, so the request keeps nothing.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public final LocationRequest setPriority(int priority) {
        return this;
    }

    public final LocationRequest setInterval(long millis) {
        return this;
    }

    public final LocationRequest setFastestInterval(long millis) {
        return this;
    }
}

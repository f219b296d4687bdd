// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location), because the
// real library answers only through the Google Play services app (see LocationServices).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = 3600000L;
    private long fastestInterval = 600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public final LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public final LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public final LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }
}

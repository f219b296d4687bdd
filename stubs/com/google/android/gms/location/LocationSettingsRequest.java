// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location),
// because the real library answers only through the Google Play services app (see LocationServices).
// The stand-in settings are always satisfied, so the request keeps nothing.
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public final Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public final Builder setAlwaysShow(boolean show) {
            return this;
        }

        public final LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}

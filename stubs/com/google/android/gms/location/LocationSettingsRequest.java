// Stand-in for com.google.android.gms.location.LocationSettingsRequest (play-services-location),
// because the real library answers only through the Google Play services app (see LocationServices).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {

    private final List<LocationRequest> requests;
    private final boolean alwaysShow;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean alwaysShow) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
    }

    public static final class Builder {

        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean alwaysShow;

        public final Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public final Builder setAlwaysShow(boolean show) {
            this.alwaysShow = show;
            return this;
        }

        public final LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests, alwaysShow);
        }
    }
}

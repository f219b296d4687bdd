// Stand-in for com.google.android.gms.location.LocationSettingsResult (play-services-location),
// because the real library answers only through the Google Play services app (see LocationServices).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    public LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}

// Stand-in for com.google.android.gms.location.LocationSettingsStatusCodes (play-services-location),
// because the real library answers only through the Google Play services app (see LocationServices).
// RESOLUTION_REQUIRED (6) comes from the served CommonStatusCodes.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public class LocationSettingsStatusCodes extends CommonStatusCodes {

    private LocationSettingsStatusCodes() {
    }
}

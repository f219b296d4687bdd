// Stand-in for com.google.android.gms.location.SettingsApi (play-services-location), because the
// real library answers only through the Google Play services app (see LocationServices).
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface SettingsApi {
    PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request);
}

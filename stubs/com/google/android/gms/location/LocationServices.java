// Stand-in for com.google.android.gms.location.LocationServices (play-services-location), because
// the real library answers only through the Google Play services app, which is absent under
// Robolectric. Its SettingsApi reports the location settings as satisfied (SUCCESS).
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final SettingsApi SettingsApi = new SettingsApi() {
        @Override
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            return PendingResults.immediatePendingResult(new LocationSettingsResult(Status.RESULT_SUCCESS));
        }
    };

    private LocationServices() {
    }
}

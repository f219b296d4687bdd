// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), because the
// library is not served for a support-library app.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

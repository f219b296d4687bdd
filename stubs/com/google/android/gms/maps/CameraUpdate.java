// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), because the library is
// not served for a support-library app. Carries nothing: the stand-in GoogleMap draws no camera.
package com.google.android.gms.maps;

public final class CameraUpdate {

    CameraUpdate() {
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (play-services-maps), because the
// library is not served for a support-library app. Holds the drawable resource id.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps),
// because the library is not served for a support-library app.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps), because the library is
// not served for a support-library app. Says how the camera changes; GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;
    private final int padding;

    CameraUpdate(CameraPosition position, LatLng target, Float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, float density) {
        if (position != null) {
            return position;
        }
        if (bounds != null) {
            // The zoom at which the bounds fill the width x height box less the padding, with
            // 256 dp Mercator tiles, at most 21.
            double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
            double latFraction = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude)) / (2 * Math.PI);
            double tile = 256 * density;
            double zoomX = Math.log((width - 2 * padding) / tile / lngFraction) / Math.log(2);
            double zoomY = Math.log((height - 2 * padding) / tile / latFraction) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) Math.min(21, Math.min(zoomX, zoomY)), current.tilt, current.bearing);
        }
        return new CameraPosition(target != null ? target : current.target, zoom != null ? zoom : current.zoom,
                current.tilt, current.bearing);
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}

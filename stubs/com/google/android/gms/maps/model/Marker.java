// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps), because the library is
// not served for a support-library app. Each marker is an empty child view of the MapView whose
// content description is the marker's title and whose view tag is this Marker, so a test can find
// it with findViewsWithText(..., FIND_VIEWS_WITH_CONTENT_DESCRIPTION).
package com.google.android.gms.maps.model;

import android.view.View;
import android.view.ViewGroup;

public final class Marker {

    private final MarkerOptions options;
    private final ViewGroup mapView;
    private final View pin;
    private Object tag;

    /** Made by GoogleMap.addMarker. */
    public Marker(MarkerOptions options, ViewGroup mapView) {
        this.options = options;
        this.mapView = mapView;
        pin = new View(mapView.getContext());
        pin.setContentDescription(options.title);
        pin.setTag(this);
        mapView.addView(pin, 0, 0);
    }

    public void remove() {
        mapView.removeView(pin);
    }

    public String getTitle() {
        return options.title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}

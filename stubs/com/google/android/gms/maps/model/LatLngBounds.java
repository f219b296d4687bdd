// Stand-in for com.google.android.gms.maps.model.LatLngBounds (play-services-maps), because the
// library is not served for a support-library app. Carries nothing: the stand-in GoogleMap draws no
// camera.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    private LatLngBounds() {
    }

    public static final class Builder {

        private boolean empty = true;

        public Builder include(LatLng point) {
            empty = false;
            return this;
        }

        /** Throws IllegalStateException when no point was included, as the real builder does. */
        public LatLngBounds build() {
            if (empty) {
                throw new IllegalStateException("no included points");
            }
            return new LatLngBounds();
        }
    }
}

// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps), because the
// library is not served for a support-library app. Carries nothing: the stand-in GoogleMap draws no
// camera.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    private CameraPosition() {
    }

    public static final class Builder {

        private LatLng target;

        public Builder target(LatLng location) {
            this.target = location;
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        /** Throws NullPointerException for a null target, as the real one does. */
        public CameraPosition build() {
            if (target == null) {
                throw new NullPointerException("null camera target");
            }
            return new CameraPosition();
        }
    }
}

// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps), because the library is
// not served for a support-library app and draws through Google Play services. It keeps the markers
// (as child views of the MapView, described by their titles); it draws nothing, so camera moves
// change nothing and there is no my-location button. Its my-location layer reports what Android's
// LocationManager holds: the newest last-known location when the layer is switched on, then every
// update from the enabled providers.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private boolean myLocationEnabled;
    private OnMyLocationChangeListener myLocationChangeListener;

    private final LocationListener myLocationLayer = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (myLocationEnabled && myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(MapView view) {
        this.view = view;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, view);
        markers.add(marker);
        return marker;
    }

    public final void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public final void moveCamera(CameraUpdate update) {
    }

    public final void animateCamera(CameraUpdate update) {
    }

    /** The callback, if any, is told the animation finished. */
    public final void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (callback != null) {
            callback.onFinish();
        }
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(myLocationLayer);
        if (enabled) {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 1000L, 0f, myLocationLayer, Looper.getMainLooper());
            }
            Location last = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
            if (last != null) {
                final Location fix = last;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        myLocationLayer.onLocationChanged(fix);
                    }
                });
            }
        }
    }

    public final void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    /** There is no my-location button, so the listener is never called. */
    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
    }
}

/*
 * Shows a map header above a two-tab pager ("PARKING" and "HOSTING"). It uses the same location
 * flow as Hosting_Page: when the map is ready, updateLocation checks network, GPS and permissions,
 * and configureMap then keeps the camera locked on each location fix. If GPS is present but off,
 * startLocationUpdates prompts the user to enable it. The pager, adapter and flags are static, so
 * showSecondTab and resetState act on the latest view; showSecondTab gates on startupFlag instead
 * of a pending-switch flag.
 */
package com.dorbevan.parqyt.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.adapter.ReserverPagerAdapter;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Reservation_Page extends Fragment {

    /**
     * The hosting activity; used for permission checks and as the GoogleApiClient context.
     */
    android.content.Context context;
    ArrayList<String> tabTitles = new ArrayList<>();

    @BindView(R.id.pager_header)
    TabLayout pager_header;

    @BindView(R.id.top_header)
    TextView top_header;
    String pageType = "reservation";

    /**
     * Static, so showSecondTab can switch the most recently created pager to index 1 without an
     * instance.
     */
    public static ViewPager viewPager;
    public static ReserverPagerAdapter pagerAdapter;

    /**
     * Shared by all instances because they are static. showSecondTab also requires startupFlag,
     * and resetState requires only the first two flags.
     */
    public static Boolean mapReady = false, locationReady = false, switchDone = false;
    int switchDelay = 2000;

    MapView mapView;

    LocationManager locationManager;
    /**
     * Null until the getMapAsync callback runs; configureMap dereferences it.
     */
    private GoogleMap googleMap;


    @BindView(R.id.wave)
    ImageView wave;

    public Reservation_Page() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_reservation__page, container, false);
        ButterKnife.bind(this, view);
        context = getActivity();

        // The static flags, startupFlag included, are cleared before the map callback can fire, so
        // state from an earlier view cannot trigger showSecondTab or resetState.
        viewPager = view.findViewById(R.id.view_pager_slider);
        mapReady = false;
        locationReady = false;
        switchDone = false;
        startupFlag=false;

        // The fragment must be created with arguments; getArguments() is dereferenced without a
        // null check.
        pageType = getArguments().getString(Keys.typePage);




        // Filled only when empty, because the fragment keeps its list when it returns from the
        // back stack; this avoids duplicate tabs.
        if (tabTitles.size() == 0) {
            tabTitles.add("PARKING");
            tabTitles.add("HOSTING");
        }

        mapView = view.findViewById(R.id.mapView);
        // The callback runs after onCreateView returns; updateLocation is where the location
        // checks start.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Reservation_Page.this.googleMap = googleMap;
                updateLocation();
            }
        });
        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        // GPS present but off leads to startLocationUpdates. No GPS provider leads to the toast.
        // GPS on skips both.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !hasGpsProvider(getActivity())){
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(getActivity())){
                startLocationUpdates();
            } else {
                AppUtils.showToast(getActivity(), "Device not support GPS.");
            }
        }

        // MapView needs onCreate with the saved state. onResume is called here and again from the
        // fragment's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // Created after the map setup and assigned to the static field that showSecondTab uses.
        pagerAdapter = new ReserverPagerAdapter(getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);
        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 matches the code checkPermissions requests with. The map needs only location, so it is
        // configured once that is granted; asking again here would repeat the prompt without end.
        if (requestCode == 5 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            configureMap();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view only draws while resumed, so each fragment resume is passed on to it.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view because each onCreateView creates a new MapView.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    public void configureMap() {
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Needs a location permission. On API 23 and up this is reached only after
        // checkPermissions passes or location is granted in the permission result.
        googleMap.setMyLocationEnabled(true);

        // Runs on each new fix, recentering the camera at zoom 15 and reapplying the gesture
        // locks.
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location l) {

                LatLng latLng = new LatLng(l.getLatitude(), l.getLongitude());

                // Publishes the latest position in a static field that code outside this fragment
                // can read.
                CustomApplicationClass.currentLocation = new LatLng(l.getLatitude(), l.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                // All four gestures are turned off so the map stays on the user's position.
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                googleMap.getUiSettings().setTiltGesturesEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);

            }
        });


    }

    /**
     * Does nothing without a network. From API 23 on, GPS must be enabled (when present) and all
     * five permissions granted, or the permission result configures the map once location is
     * granted. Older versions go straight to configureMap.
     */
    public void updateLocation() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Returns without configuring the map; startLocationUpdates only shows the prompt
                // to enable location.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(getActivity())) {
                    startLocationUpdates();
                    return;
                }

                if (!checkPermissions()) {
                    return;
                }

                configureMap();
            } else {
                configureMap();
            }

        }

    }


    /**
     * One missing permission out of five requests all five under code 5 and returns false; the
     * result configures the map if location was granted.
     */
    private boolean checkPermissions() {
        int camera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int net = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (camera != PackageManager.PERMISSION_GRANTED || net != PackageManager.PERMISSION_GRANTED || fine != PackageManager.PERMISSION_GRANTED || read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED) {
            // Request code 5 must match the code tested in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            return false;

        } else {
            return true;

        }
    }

    /**
     * True only when a GPS provider exists, enabled or not; a null manager or provider list gives
     * false.
     */
    private boolean hasGpsProvider(Context context) {
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Built once, so later calls to startLocationUpdates return without doing anything.
     */
    private GoogleApiClient apiClient;

    /**
     * No location updates are requested here. It connects a Play services client and checks the
     * settings for a high-accuracy request with a 30 s interval and a 5 s fastest interval; when
     * the settings can be fixed, it shows the system prompt.
     */
    private void startLocationUpdates() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension so the client stays usable.
                            apiClient.connect();
                        }

                        @Override
                        public void onConnected(Bundle bundle) {
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Connection failures are only logged with their error code.
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            apiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000L);
            locationRequest.setFastestInterval(5 * 1000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only a status that needs resolution shows the prompt; other outcomes are
                    // ignored.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Request code 199 comes back to the activity's onActivityResult. A
                            // failed send is dropped silently.
                            status.startResolutionForResult(getActivity(), 199);
                        } catch (IntentSender.SendIntentException th) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the shared loading dialog only once both the map and the location are ready.
     */
    public static void resetState() {
        if (mapReady && locationReady) {
            LoadingDialog.getInstance().hideLoader();
        }
    }

    public static void showSecondTab() {
        // Moves to the "HOSTING" tab only when both are ready, startupFlag is set and switchDone
        // is still false; switchDone is not set here.
        if (mapReady && locationReady && !switchDone && startupFlag) {

            viewPager.setCurrentItem(1);
            pagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Static and cleared on each onCreateView, so it must be set again after the view is created
     * before showSecondTab will act.
     */
    public static Boolean startupFlag=false;

}

/*
 * Shows a map header above a two-tab pager ("GENERAL" and "EVENT SPOT") and, from the
 * add_reservation button, offers to register a new space. onCreateView resets the static flags,
 * builds the tabs and starts the map asynchronously. When the map is ready, updateLocation checks
 * network, GPS and permissions before configureMap pins the camera to each location fix. If GPS is
 * present but off, startLocationUpdates asks Play services to prompt the user to turn location on.
 * The pager, adapter, empty-list text and flags are static, so the static showSecondTab and
 * resetState act on whichever view was created last, and only once both mapReady and locationReady
 * are true.
 */
package com.dorbevan.parqyt.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import butterknife.OnClick;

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
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.LoginSignUp.WelcomeScreen;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.adapter.SliderPagerAdapter;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Hosting_Page extends Fragment {

    /**
     * Null until the getMapAsync callback assigns it. configureMap dereferences it, and both paths
     * into configureMap start from that callback, since updateLocation runs there and the
     * permission request is only made from inside updateLocation.
     */
    private GoogleMap googleMap;

    /**
     * Replaced on every onCreateView; showSecondTab calls notifyDataSetChanged on it after
     * switching pages.
     */
    public static SliderPagerAdapter pagerAdapter;

    @BindView(R.id.top_header)
    TextView top_header;

    @BindView(R.id.pager_header)
    TabLayout pager_header;

    /**
     * Static, so it holds the pager of the most recently created view; showSecondTab moves it to
     * index 1 without needing an instance.
     */
    public static ViewPager viewPager;

    @BindView(R.id.add_reservation)
    ImageView add_reservation;

    LocationManager locationManager;

    ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Static handle to the list's empty-state text; showAddSpaceDialog hides it when the page type
     * is "reservation".
     */
    public static TextView emptyDataText;

    /**
     * The hosting activity, captured in onCreateView; used for permission checks and as the
     * GoogleApiClient context.
     */
    android.content.Context Mcontext;
    /**
     * Overwritten from the fragment arguments in onCreateView; only the exact value "reservation"
     * skips the add-space dialog.
     */
    String pageType = "reservation";

    /**
     * Shared by every instance because they are static. showSecondTab needs mapReady,
     * locationReady and switchPending true and switchDone false; resetState needs only the first
     * two.
     */
    public static Boolean mapReady = false, locationReady = false, switchDone = false, switchPending = false;
    /**
     * Milliseconds to wait before showAddSpaceDialog runs; onClick sets it to 1 or 2000 on each
     * tap.
     */
    int switchDelay = 2000;

    /**
     * Needs the fragment's lifecycle forwarded to it, which the onResume, onPause, onDestroyView
     * and onLowMemory overrides below do.
     */
    MapView mapView;

    public Hosting_Page() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_hosting__page, container, false);
        Mcontext = getActivity();
        // Cleared before the map callback can fire, because values left over from an earlier view
        // would otherwise let showSecondTab or resetState act too early.
        mapReady = false;
        locationReady = false;
        switchDone = false;
        switchPending = false;
        ButterKnife.bind(this, view);

        viewPager = view.findViewById(R.id.view_pager_slider);

        // The fragment must be created with arguments holding Keys.typePage; getArguments() is
        // dereferenced with no null check.
        pageType = getArguments().getString(Keys.typePage);
        emptyDataText = view.findViewById(R.id.check_data_in_list);


        // Order matters: showSecondTab selects index 1, the "EVENT SPOT" tab. The list is emptied
        // first because onCreateView runs again on this instance when it comes back from the back stack.
        tabTitles.clear();
        tabTitles.add("GENERAL");
        tabTitles.add("EVENT SPOT");
        // Built on the child fragment manager, so the tab pages are nested inside this fragment
        // rather than in the activity's stack.
        pagerAdapter = new SliderPagerAdapter(getChildFragmentManager(), tabTitles);

        viewPager.setAdapter(pagerAdapter);

        mapView = view.findViewById(R.id.mapView);
        // The callback runs later, after the view is returned; updateLocation is the only entry
        // point to the location and permission checks.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Hosting_Page.this.googleMap = googleMap;
                updateLocation();

            }
        });
        // MapView must receive onCreate with the saved state before it can draw. onResume is
        // called right away here and again from this fragment's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();

        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        // Three cases: GPS present but off gives true then true, so startLocationUpdates prompts;
        // no GPS provider gives true then false, so the toast shows; GPS on gives false and
        // nothing happens here.
        if(!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !hasGpsProvider(getActivity())){
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(getActivity())){
                startLocationUpdates();
            } else {
                AppUtils.showToast(getActivity(), "Device not support GPS.");
            }
        }

        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 is the code checkPermissions requests with. The map needs only location, so it is
        // configured once that is granted; asking again here would repeat the prompt without end.
        if (requestCode == 5 && ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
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
        // The map is paused before the fragment's own pause, the reverse of the resume order.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed with the view because onCreateView builds a new MapView each time
        // the view is recreated.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    public void configureMap() {
        // setMyLocationEnabled needs a location permission. On API 23 and up, callers reach here
        // only after checkPermissions passes or location is granted in the permission result.
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        googleMap.setMyLocationEnabled(true);

        // Runs on every new fix, so the camera and the gesture locks are reapplied each time the
        // position changes.
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location l) {

                LatLng latLng = new LatLng(l.getLatitude(), l.getLongitude());

                // Publishes the latest position in a static field that code outside this fragment
                // can read.
                CustomApplicationClass.currentLocation = new LatLng(l.getLatitude(), l.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // The camera jumps to the fix and then animates to zoom level 15.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                // With rotate, zoom, tilt and scroll all disabled, the user cannot move the map
                // away from their position.
                googleMap.getUiSettings().setRotateGesturesEnabled(false);
                googleMap.getUiSettings().setZoomGesturesEnabled(false);
                googleMap.getUiSettings().setTiltGesturesEnabled(false);
                googleMap.getUiSettings().setScrollGesturesEnabled(false);

            }
        });


    }

    /**
     * Does nothing without a network. From API 23 on, the map is configured here only once GPS is
     * enabled (when the device has it) and all five permissions are granted, or later from the
     * permission result once location is granted. Older versions skip both checks, since runtime
     * permissions begin at API 23.
     */
    public void updateLocation() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Returns without configuring the map; startLocationUpdates only asks the user to
                // turn location on and does not call back into this method.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGpsProvider(getActivity())) {
                    startLocationUpdates();
                    return;
                }

                // A false result means a request is pending, and onRequestPermissionsResult takes
                // over from here.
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
     * All five permissions are checked, not just location. If one is missing, for example CAMERA,
     * all five are requested under code 5 and this returns false; the result configures the map
     * if location was granted.
     */
    private boolean checkPermissions() {
        int camera = ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.CAMERA);
        // Holds the coarse-location result, the only one onRequestPermissionsResult checks again.
        int net = ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fine = ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.ACCESS_FINE_LOCATION);
        int read = ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(Mcontext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (camera != PackageManager.PERMISSION_GRANTED || net != PackageManager.PERMISSION_GRANTED || fine != PackageManager.PERMISSION_GRANTED || read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED) {

            // Request code 5 must match the code tested in onRequestPermissionsResult, or the map
            // would never be configured after the grant.
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            return false;

        } else {
            return true;
        }

    }

    /**
     * Only the exact page type "reservation" takes the first branch, which just hides the empty
     * text. Any other type requires a logged-in user and a true result from
     * Home.checkContactRegistered; when that returns false this method shows nothing itself.
     */
    void showAddSpaceDialog() {

        if (pageType.equals("reservation")) {
            emptyDataText.setVisibility(View.GONE);
        } else {
            if (ApiConfig.UserPrefs.isLoggedIn(getActivity())) {

                if (Home.checkContactRegistered(getActivity())) {

                    // The first listener opens Add_Event_General_Locations with typePage "Event",
                    // and the second opens it with "General". Both replace content_frame in the
                    // activity.
                    AppUtils.showAlertDialog(getActivity(), "Which space type would you like to register?", "Add Space", "Event", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                    Bundle bundle = new Bundle();
                                    bundle.putString(Keys.typePage, "Event");
                                    Add_Event_General_Locations myFragment = new Add_Event_General_Locations();
                                    myFragment.setArguments(bundle);

                                    FragmentUtils.replaceFragment(getActivity(), myFragment, R.id.content_frame, true, false);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString(Keys.typePage, "General");
                                    Add_Event_General_Locations myFragment = new Add_Event_General_Locations();
                                    myFragment.setArguments(bundle);

                                    FragmentUtils.replaceFragment(getActivity(), myFragment, R.id.content_frame, true, false);

                                }

                            }
                            , "General", "", null, true);

                }

            } else {
                // Uses the helpers package's AppUtils, not the util one used elsewhere in this
                // class.
                com.dorbevan.parqyt.helpers.AppUtils.showLoginRequiredDialog(getActivity());
            }

        }

    }

    /**
     * Called through the generated binding's debouncing listener, which filters out rapid repeated
     * taps.
     */
    @OnClick({R.id.add_reservation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_reservation:
                // By default the dialog opens after 1 ms. When bookingStep is 2, WelcomeScreen is
                // started with data "finish" and task "welcome2", and the dialog waits 2000 ms so
                // it appears after that screen.
                switchDelay = 1;
                if (bookingStep == 2) {
                    getActivity().startActivity(new Intent(getActivity(), WelcomeScreen.class).putExtra("data", "finish").putExtra("task", "welcome2"));
                    switchDelay = 2000;
                }
                // A Handler created on the main thread posts to its looper, so showAddSpaceDialog
                // runs on the UI thread.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        showAddSpaceDialog();
                    }
                }, switchDelay);
        }
    }


    /**
     * Checks only whether a GPS provider exists, whether or not it is enabled; it returns false if
     * the manager or its provider list is null.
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
     * Built lazily and only once; after that, later calls to startLocationUpdates do nothing.
     */
    private GoogleApiClient apiClient;

    /**
     * Requests no location updates itself. It connects a Play services client and runs a
     * location-settings check for a high-accuracy request; if the settings can be fixed, it shows
     * the system prompt to turn location on.
     */
    private void startLocationUpdates() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(Mcontext)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects on suspension so later settings calls still have a live
                            // client.
                            apiClient.connect();
                        }

                        @Override
                        public void onConnected(Bundle bundle) {
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            // Connection failures are only logged with their error code; no prompt
                            // follows.
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            apiClient.connect();

            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // A 30 s interval with a 5 s fastest interval. These values only describe the request
            // being checked against the device settings.
            locationRequest.setInterval(30 * 1000L);
            locationRequest.setFastestInterval(5 * 1000L);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is acted on. Success and unresolvable statuses
                    // leave everything unchanged.
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // Started on the activity, so request code 199 comes back to the
                            // activity's onActivityResult, not to this fragment. A failed send is
                            // dropped and no prompt appears.
                            status.startResolutionForResult(getActivity(), 199);
                        } catch (IntentSender.SendIntentException th) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Hides the shared loading dialog only once both the map and the location are ready; otherwise
     * it does nothing.
     */
    public static void resetState() {
        if (mapReady && locationReady) {
            LoadingDialog.getInstance().hideLoader();
        }
    }

    /**
     * All four flags must line up. switchDone is not set here, so the caller decides whether the
     * switch to the second tab can repeat.
     */
    public static void showSecondTab() {
        if (mapReady && locationReady && !switchDone && switchPending) {
            viewPager.setCurrentItem(1);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public static boolean startupFlag = false;

    /**
     * Static and read on each add_reservation tap; a value of 2 makes onClick open WelcomeScreen
     * first and use the 2000 ms delay.
     */
    public static int bookingStep=0;
}

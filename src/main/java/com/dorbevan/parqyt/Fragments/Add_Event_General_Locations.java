/*
 * Collects a location for an event or parking lot by taking one device fix, showing it on a map,
 * reverse-geocoding it into six editable address fields and passing the result on. The fields
 * start disabled and the Next button grey. A tap on get_current_location goes through
 * requestLocation, which runs the GPS settings prompt and the permission checks before
 * setupMyLocation. The first map fix sets latLng and calls updateAddressFromLocation, which fills
 * and enables the fields. The Next tap then acts on the mode read from the arguments: it writes
 * back to the host screens for the two update modes, and otherwise opens the next fragment with a
 * bundle.
 */
package com.dorbevan.parqyt.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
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
import com.google.android.gms.maps.model.MarkerOptions;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;
import com.dorbevan.parqyt.UpdateEventActivity;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.BooleanCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.spot.AddressDetails;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Add_Event_General_Locations extends Fragment {
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.location_next_step)
    TextView location_next_step;
    @BindView(R.id.place_name)
    EditText place_name;
    @BindView(R.id.street_address)
    EditText street_address;
    @BindView(R.id.city_name)
    EditText city_name;
    @BindView(R.id.state_address)
    EditText state_address;
    @BindView(R.id.zipcode_Address)
    EditText zipcode_Address;
    @BindView(R.id.country_code)
    EditText country_code;
    GoogleMap map;
    String mode = "reservation";
    Context context;
    private GoogleApiClient apiClient;

    /**
     * Checks only whether the device has a GPS provider at all, not whether it is switched on; a
     * missing LocationManager or provider list counts as no GPS.
     */
    private boolean isGpsAvailable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        List<String> providers = locationManager.getAllProviders();
        if (providers == null) return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    String lotKey;
    /**
     * The geocoder's first address line, later passed on as the full address; it stays "" until a
     * reverse geocode succeeds.
     */
    String address = "";
    /**
     * The first map fix; it stays null until the location listener fires.
     */
    LatLng latLng = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.add_event_general_location, container, false);
        LoadingDialog.getInstance().showLoader(getActivity(), "");
        ButterKnife.bind(this, v);
        Bundle bundle = this.getArguments();
        // The mode chooses what the Next button does in onClick, and it replaces the "reservation"
        // default; lotKey names the record that the update modes save to.
        mode = bundle.getString(Keys.typePage);
        lotKey = bundle.getString("lotKey");

        context = this.getActivity();

        // Greys out the Next button from the start, because the fields are empty.
        updateNextStepButton();

        addTextWatcher(place_name);
        addTextWatcher(street_address);
        addTextWatcher(city_name);
        addTextWatcher(state_address);
        addTextWatcher(zipcode_Address);
        addTextWatcher(country_code);

        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        // A device that has GPS but has it switched off gets the settings prompt at once; a device
        // with no GPS provider gets a toast instead; when GPS is on, neither happens.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !isGpsAvailable(getActivity())) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && isGpsAvailable(getActivity())) {
                startLocationUpdates();
            } else {
                AppUtils.showToast(getActivity(), "Device not support GPS.");
            }
        }

        // MapView needs its lifecycle calls forwarded by hand; it is resumed straight away so the
        // map draws inside this fragment.
        mMapView.onCreate(savedInstanceState);

        mMapView.onResume();
        // map is assigned asynchronously. setupMyLocation waits for it, and
        // updateAddressFromLocation runs only from the listener setupMyLocation sets on it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
            }
        });

        // The fields stay read-only until updateAddressFromLocation has filled them from a fix.
        place_name.setEnabled(false);
        street_address.setEnabled(false);
        city_name.setEnabled(false);
        zipcode_Address.setEnabled(false);
        state_address.setEnabled(false);
        country_code.setEnabled(false);

        LoadingDialog.getInstance().hideLoader();
        return v;
    }

    /**
     * Builds the client only once. The settings check runs on every call, so a declined prompt
     * shows again on the next try.
     */
    private void startLocationUpdates() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects the same client whenever the connection is suspended.
                            apiClient.connect();
                        }

                        @Override
                        public void onConnected(Bundle bundle) {

                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();

            apiClient.connect();
        }

        // The request is used only to ask the settings API whether the current settings can give
        // high-accuracy fixes at these 30 s and 5 s intervals.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000L);
        locationRequest.setFastestInterval(5 * 1000L);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // Asks the settings API to always show its prompt when a change is needed.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Only RESOLUTION_REQUIRED is handled; success and every other status leave the
                // screen as it is, so the user taps get_current_location again.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // The user's answer goes to the activity under request code 199, and
                            // nothing in this fragment reacts to it.
                            status.startResolutionForResult(getActivity(), 199);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }

        });

    }

    /**
     * Returns true only when all five permissions are granted. Otherwise
     * it asks for all five at once under request code 5 and returns false. The answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean checkPermissions() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    5);
            return false;
        }
        return true;
    }

    LocationManager locationManager;

    /**
     * Code 5 goes on to the map's location once location is granted, whatever the other answers
     * were; a refusal asks no more until the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5:
                // Rechecks coarse location directly instead of reading grantResults, so camera or
                // storage refusals don't block the map.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    setupMyLocation();
                break;
        }
    }

    /**
     * Every field gets the same watcher, so each keystroke restyles the Next button.
     */
    public void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                updateNextStepButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Waits for the map when it is not ready yet. The listener fires on every fix, but
     * updateAddressFromLocation swaps it for a no-op, so only the first fix fills the form.
     */
    public void setupMyLocation() {
        if (map == null) {
            // Runs setupMyLocation again once the map is ready, so the rest of the method always
            // finds map set.
            mMapView.getMapAsync(googleMap -> setupMyLocation());
            return;
        }

        // This needs the location permission already granted; requestLocation grants it first on
        // Android M and above.
        map.setMyLocationEnabled(true);
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                updateAddressFromLocation();
            }
        });
    }

    /**
     * Polls once a second while latLng is null. Once latLng is set, it marks and centres the map,
     * zooming to level 15 over 2000 ms, then takes at most one geocoder result and fills the
     * fields from it.
     */
    void updateAddressFromLocation() {
        if (latLng == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateAddressFromLocation();
                }
            }, 1000);
            return;
        }
        map.addMarker(new MarkerOptions().position(latLng));
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(CameraUpdateFactory.zoomTo(15.0F), 2000, null);

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(context, Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1); // at most one result
            if (addresses != null && !addresses.isEmpty()) {
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String postalCode = addresses.get(0).getPostalCode();
                String knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                try {
                    // Keeps the text before the first comma, so an address line "A, B, C" gives
                    // the place name "A"; a null address line throws here and leaves the place
                    // name unchanged.
                    place_name.setText(address.split(",")[0]);
                } catch (Exception ignored) {

                }
                // Stored in the field, not the local variable, so onClick can send it as the full
                // address.
                this.address = address;
                // The street field gets the feature name, not the address line.
                street_address.setText(knownName);
                city_name.setText(city);
                zipcode_Address.setText(postalCode);
                state_address.setText(state);
                country_code.setText(country);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The fields are enabled even when the geocoder returned nothing or threw, so the user can
        // type the address by hand.
        place_name.setEnabled(true);
        street_address.setEnabled(true);
        city_name.setEnabled(true);
        zipcode_Address.setEnabled(true);
        state_address.setEnabled(true);
        country_code.setEnabled(true);

        place_name.setError(null);
        street_address.setError(null);
        city_name.setError(null);
        zipcode_Address.setError(null);
        state_address.setError(null);
        country_code.setError(null);

        // Swaps in a no-op listener so that later fixes neither move the marker nor overwrite what
        // the user has since typed.
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

            }
        });
    }

    /**
     * The button turns orange only when all six fields hold text; one empty field turns it grey
     * again. It only restyles the button; onClick does its own checks.
     */
    void updateNextStepButton() {
        if (place_name.getText().toString().length() > 0 && street_address.getText().toString().length() > 0
                && city_name.getText().toString().length() > 0 && state_address.getText().toString().length() > 0
                && place_name.getText().toString().length() > 0 && zipcode_Address.getText().toString().length() > 0
                && country_code.getText().toString().length() > 0) {
            location_next_step.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
            location_next_step.setTextColor(ContextCompat.getColor(context, R.color.orange));
        } else {
            location_next_step.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_darkgrey_solid_grey);
            location_next_step.setTextColor(ContextCompat.getColor(context, R.color.graydark));
        }
    }

    /**
     * Does nothing when there is no network.
     */
    public void requestLocation() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            // Below Android M, permissions are granted at install, so this path goes straight to
            // the map.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // GPS that is on, or no GPS provider at all, leads to the permission check. GPS
                // that is present but off leads to the settings prompt and stops there, so the
                // user must tap again after enabling it.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !isGpsAvailable(getActivity())) {
                    if (!checkPermissions()) {
                        return;
                    }
                } else {
                    startLocationUpdates();
                    return;
                }
            }
            setupMyLocation();
        }
    }

    @OnClick({
            R.id.get_current_location,
            R.id.location_next_step})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_current_location:
                requestLocation();
                break;
            case R.id.location_next_step:

                // The && chain stops at the first field that fails validation, so later fields are
                // not checked on that tap.
                if (AppUtils.validateNotEmpty(place_name, context) && AppUtils.validateNotEmpty(street_address, context)
                        && AppUtils.validateNotEmpty(city_name, context) && AppUtils.validateNotEmpty(state_address, context)
                        && AppUtils.validateNotEmpty(place_name, context) && AppUtils.validateNotEmpty(zipcode_Address, context)
                        && AppUtils.validateNotEmpty(country_code, context)) {

                    // This comma-joined text of all six fields shadows the field address; only the
                    // update_event branch uses it.
                    String address = place_name.getText().toString() + ", " + street_address.getText().toString() + ", "
                            + city_name.getText().toString() + ", " + state_address.getText().toString() + ", "
                            + zipcode_Address.getText().toString() + ", " + country_code.getText().toString();

                    Fragment fragment = null;
                    Bundle bundle = new Bundle();

                    bundle.putDouble(Keys.latitude, latLng.latitude);
                    bundle.putDouble(Keys.longitude, latLng.longitude);
                    bundle.putString(Keys.places, place_name.getText().toString());
                    bundle.putString(Keys.streets, street_address.getText().toString());
                    bundle.putString(Keys.city, city_name.getText().toString());
                    bundle.putString(Keys.zipcodes, zipcode_Address.getText().toString());
                    bundle.putString(Keys.state, state_address.getText().toString());
                    bundle.putString(Keys.country, country_code.getText().toString());
                    bundle.putString(Keys.typePage, mode);
                    // Sends the geocoder's address line, not the edited fields, as the full
                    // address.
                    bundle.putString(Keys.fullAddress, this.address);

                    // update_general writes straight into Add_Event_General_Form's static fields
                    // and views and into the hosting list, then saves and goes back, without
                    // opening a new fragment.
                    if (mode.equals("update_general")) {

                        Add_Event_General_Form.placeName = bundle.getString(Keys.places);
                        Add_Event_General_Form.streets = bundle.getString(Keys.streets);
                        Add_Event_General_Form.state = bundle.getString(Keys.state);
                        Add_Event_General_Form.city = bundle.getString(Keys.city);
                        Add_Event_General_Form.zipcodes = bundle.getString(Keys.zipcodes);
                        Add_Event_General_Form.country = bundle.getString(Keys.country);
                        Add_Event_General_Form.fullAddress = bundle.getString(Keys.fullAddress);
                        Add_Event_General_Form.location = new LatLng(bundle.getDouble(Keys.latitude), bundle.getDouble(Keys.longitude));

                        // The form's map gets the fix itself, so any edits to the text fields do
                        // not move the marker.
                        Add_Event_General_Form.googleMap.addMarker(new MarkerOptions().position(latLng));
                        Add_Event_General_Form.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        Add_Event_General_Form.googleMap.animateCamera(CameraUpdateFactory.zoomTo(15.0F), 2000, null);
                        Add_Event_General_Form.addressView.setText(Add_Event_General_Form.placeName + ", Street No. " + Add_Event_General_Form.streets);
                        Add_Event_General_Form.zipCityStateView.setText(Add_Event_General_Form.city + ", " + Add_Event_General_Form.state + ", " + Add_Event_General_Form.zipcodes + ", " + Add_Event_General_Form.country);

                        // The saved details hold the place and street joined as "place, Street No.
                        // street", plus city, state and zip; the country goes only to the form's
                        // static field.
                        AddressDetails address2 = new AddressDetails();
                        address2.setAddress(Add_Event_General_Form.placeName + ", Street No. " + Add_Event_General_Form.streets);
                        address2.setCity(Add_Event_General_Form.city);
                        address2.setState(Add_Event_General_Form.state);
                        address2.setZipCode(Add_Event_General_Form.zipcodes);

                        // Relies on Add_Event_General_Form.position being a valid index into
                        // hostAdapter.hosts.
                        HostingFragment.hostAdapter.hosts.get(Add_Event_General_Form.position).setAddressDetails(address2);
                        HostingFragment.hostAdapter.notifyDataSetChanged();

                        // Goes back once the save reports, whether the result is true or false.
                        FirebaseDataService.updateGeneralParkingAddress(context, lotKey, address2, Double.valueOf(latLng.latitude), Double.valueOf(latLng.longitude), new BooleanCallback() {
                            @Override
                            public void onResult(Boolean result) {
                                // Unless the user has already left the screen.
                                if (getActivity() != null)
                                    getActivity().onBackPressed();
                            }
                        });
                        return;
                    } else if (mode.equals("update_event")) {
                        UpdateEventActivity.addressChanged = true;
                        UpdateEventActivity.pendingAddress = address;
                        LoadingDialog.getInstance().showLoader(context, "");

                        FirebaseDataService.updateProviderLotAddress(context, lotKey, address);

                        UpdateEventActivity.applyPendingAddress();

                        final Fragment frag = this;
                        Handler handler = new Handler();
                        // After one second, hides the loader and removes this fragment, so the
                        // activity's screen below shows again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.getInstance().hideLoader();
                                if (getActivity() != null)
                                    getActivity().getSupportFragmentManager().beginTransaction().remove(frag).commit();
                            }
                        }, 1000); // 1000 here is for delay interval
                        return;
                    } else if (mode.equals("Event")) {
                        fragment = new SearchEventFragment();
                    } else {
                        fragment = new Add_Event_General_Form();
                    }
                    if (!mode.equals("update_event")) {
                        fragment.setArguments(bundle);
                        // Either new fragment takes this fragment's place in content_frame, with
                        // the bundle as its arguments.
                        FragmentUtils.replaceFragment(getActivity(), fragment, R.id.content_frame, true, false);
                    }
                }
                break;
            default:
                break;
        }
    }
}

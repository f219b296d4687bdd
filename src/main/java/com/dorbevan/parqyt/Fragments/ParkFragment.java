/*
 * Shows a map where the user finds a place through a search box, picks an in time and an out time,
 * and sees priced parking lots as markers, a horizontal strip and a bottom-sheet list. Once the
 * map loads asynchronously, startLocationFlow checks network, GPS and permissions and calls
 * initMap. The first location fix then sets currentLatLng and runs loadParkingSpots, which starts
 * two parallel searches that mergeResults joins into the suggestion list. Tapping a suggestion
 * either moves the searches to that place or fetches that place's lots directly. Submitting an out
 * time writes endDate and then the out text, and that text's watcher runs loadSpotsForTimeRange,
 * which prices each lot with calculatePrice and passes the result through showParkingResults,
 * addMarkers and fitMapToSpots. The chosen range, the picked location and the filter lists are
 * kept in public static fields, so they outlive this instance and other classes can reach them.
 */
package com.dorbevan.parqyt.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.dorbevan.parqyt.Adapters.EventAdapter;
import com.dorbevan.parqyt.Adapters.FacilityAdapter;
import com.dorbevan.parqyt.Adapters.OnEventClickListener;
import com.dorbevan.parqyt.Adapters.ParkingEventsBottomAdapter;
import com.dorbevan.parqyt.Adapters.ParkingSpotAdapter;
import com.dorbevan.parqyt.Adapters.ParkingSpotBottomAdapter;
import com.dorbevan.parqyt.Adapters.TimeListAdapter;
import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.callback.DataArrayCallback;
import com.dorbevan.parqyt.callback.LocationSearchCallback;
import com.dorbevan.parqyt.callback.EventSearchCallback;
import com.dorbevan.parqyt.callback.ParkingSpotListCallback;
import com.dorbevan.parqyt.model2.EditableStringPair;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.model2.UserProfile;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.model.spot.AvailabilityRecord;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.model.spot.RateCharges;
import com.dorbevan.parqyt.model.spot.RateEnabled;
import com.dorbevan.parqyt.model.schedule.TimeSlot;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.Keys;
import com.dorbevan.parqyt.util.FragmentUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A Fragment whose layout is built in onCreateView and whose listeners are attached in
 * onViewCreated. Most fields below are bound views or state handed between the asynchronous
 * search, picker, permission and map callbacks.
 */
public class ParkFragment extends Fragment {
    /**
     * Start of the chosen parking range. It is written when an in time is submitted, or set to now
     * when the out field is tapped first. It is read by loadSpotsForTimeRange and sent to both
     * spot adapters as a millisecond string.
     */
    public static Date startDate;
    /**
     * End of the chosen range, written only by the out picker's submit. It is set to null whenever
     * the in field is tapped, and a pending search reply checks it to see whether its range is
     * stale.
     */
    public static Date endDate;
    /**
     * Set to the tapped suggestion's coordinates, or copied from currentLatLng by the location
     * listener while it is still null.
     */
    public static LatLng selectedLocation;
    public static ArrayList<File> fileList = new ArrayList<>();
    public static List<TimeSlot> slotList = new ArrayList<>();
    /**
     * Six facility switches, read by hasChosenFacilities by index in its fixed order. They are
     * refilled with defaults each time the filter popup opens.
     */
    public static ArrayList<Boolean> facilityEnabled = new ArrayList<>();
    Context context;
    RelativeLayout bottomSheetLayout;
    View rootView;
    MapView mapView;
    private GoogleMap mMap;
    EditText searchEditText;
    TextView tagTextView;
    ImageView crossImageView;
    TextView cancelTextView;
    RecyclerView suggestionRecycler;
    TextView inTimeTextView;
    TextView outTimeTextView;
    RecyclerView generalParkingRecycler;
    RecyclerView bottomRecycler;
    RecyclerView facilityRecycler;
    RecyclerView timeRecycler;
    ImageView filterImageView;
    BottomSheetBehavior bottomSheetBehavior;
    LocationManager locationManager;
    ParkingSpotBottomAdapter spotAdapter;
    ParkingSpotAdapter generalAdapter;
    ParkingEventsBottomAdapter slotAdapter;
    String reservationType = "reservation";
    String searchText = "";
    /**
     * The full merged and sorted suggestion list from the latest mergeResults. It may differ from
     * what is shown when the box is empty.
     */
    List<UserProfile> suggestionList;
    /**
     * Unlike the static lists, this list is not replaced in initLists, so each opening of the
     * filter popup appends another seven names.
     */
    List<String> weekdayNames = new ArrayList<>();
    /**
     * Centre for every search. It stays null until the first location fix, and while it is null
     * loadParkingSpots and loadSpotsForTimeRange do nothing. Picking a suggestion whose firstName
     * is "true" also moves it.
     */
    LatLng currentLatLng;
    ArrayList<Marker> markers;
    /**
     * Maps a marker's tag to its title. It is rebuilt together with markers each time the map is
     * cleared for new results.
     */
    Hashtable<String, String> markerTitles;
    /**
     * The bottom sheet becomes visible only once both of these are true. A new in time leaves
     * outTimeSelected as it was.
     */
    Boolean inTimeSelected = false;
    Boolean outTimeSelected = false;
    Boolean locationPicked = false;
    /**
     * Set true by the filter popup's submit. Nothing in this class sets it back, so filtering
     * stays on for later searches.
     */
    Boolean facilitiesSubmitted = false;
    /**
     * Lower bound and base for the out picker. It holds the last submitted in time, or now when
     * the out field was tapped first.
     */
    Date inTimeValue = new Date();
    /**
     * Handshake for the two parallel searches in loadParkingSpots. Each reply stores its array and
     * sets its flag, and whichever reply finds the other flag already set runs mergeResults.
     */
    Boolean firstLoaded = false;
    Boolean secondLoaded = false;
    UserProfile[] firstResults = null;
    UserProfile[] secondResults = null;
    /**
     * Snapshot of the merged suggestions from the last search made with an empty box. It is shown
     * whenever the box is empty again.
     */
    UserProfile[] resultArray;
    List<ParkingSpot> parkingList;
    private GoogleApiClient apiClient;
    /**
     * While true, the next location fix recentres the map and reloads suggestions. That fix sets
     * it to false, and the my-location button sets it back to true.
     */
    Boolean followUserLocation = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_park, container, false);
        context = getActivity();
        bindViews();
        parkingList = new ArrayList<>();
        // The map arrives asynchronously, and startLocationFlow needs mMap, so the location flow
        // can only start from this callback.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;
                startLocationFlow();
            }
        });
        // MapView needs its host's lifecycle forwarded to it. Here it is created and resumed at
        // once, so the map can render as soon as it is ready.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        // Clears any range left in the static fields by an earlier instance, so the out-text
        // watcher cannot search with a stale range.
        ParkFragment.startDate = null;
        ParkFragment.endDate = null;
        locationManager = (LocationManager) this.getActivity().getSystemService(Context.LOCATION_SERVICE);
        // If GPS is present and on, nothing is done here. If it is present but off, the system
        // settings prompt is asked for. Otherwise, for instance on a device that lists no GPS
        // provider, a toast is shown.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && this.hasGpsProvider(this.getActivity())){
        }else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && (this.hasGpsProvider(this.getActivity()))){
                this.requestLocationUpdates();
            }else{

                AppUtils.showToast(getActivity(), "Device not support GPS.");
        }
        return rootView;
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 5 is the request code used by hasPermissions. The map needs only location, so it is
        // set up once that is granted; asking again here would repeat the prompt without end.
        if (requestCode == 5 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initMap();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These four steps share one try, so an exception in any of them silently skips the steps
        // after it. For example, a failure in setClickListeners leaves the bottom sheet without
        // its behaviour.
        try {

            setSearchListeners();
            setClickListeners();
            enableLocationLayer();
            setupBottomSheet();
        } catch (Exception ex) {

        }

    }

    /**
     * Precondition: startDate and endDate are non-null, since both adapters receive them as
     * millisecond strings. Both lists go unchanged to the horizontal adapter, the vertical adapter
     * and the map, and they must stay index-aligned.
     */
    private void showParkingResults(List<ParkingSpot> parkingSpots, List<PriceEstimate> priceList) {
        generalParkingRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        generalParkingRecycler.setLayoutManager(manager);
        parkingList = parkingSpots;
        generalAdapter = new ParkingSpotAdapter(this.getActivity(), parkingSpots, priceList, String.valueOf(startDate.getTime()), String.valueOf(endDate.getTime()));
        generalParkingRecycler.setAdapter(generalAdapter);
        rootView.findViewById(R.id.noSpotLineaLayout).setVisibility(View.GONE);
        bottomRecycler.setVisibility(View.VISIBLE);
        bottomRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        spotAdapter = new ParkingSpotBottomAdapter(this.getActivity(), parkingSpots, priceList, String.valueOf(startDate.getTime()), String.valueOf(endDate.getTime()));
        bottomRecycler.setAdapter(spotAdapter);
        addMarkers(parkingSpots);
    }

    /**
     * A null list leaves the map as it is. Otherwise everything on the map is cleared, including a
     * picked place's marker. Copies made per availability record keep their spot's identifier and
     * location, so they stack markers at one position, each with the record identifier as its
     * snippet, and share one markerTitles entry.
     */
    private void addMarkers(List<ParkingSpot> spotList) {
        if (spotList != null) {
            markers = new ArrayList<>();
            markerTitles = new Hashtable<>();
            mMap.clear();
            for (int i = 0; i < spotList.size(); i++) {
                markerTitles.put(spotList.get(i).getIdentifier(), spotList.get(i).getTitle());
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(spotList.get(i).getLocation().getLatitude().doubleValue(), spotList.get(i).getLocation().getLongitude().doubleValue()))
                        .title(spotList.get(i).getTitle())
                        .snippet(spotList.get(i).getDescription())
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.dropped_pin2));
                Marker marker = mMap.addMarker(options);
                marker.setTag(spotList.get(i).getIdentifier());
                markers.add(marker);
            }
            // Camera fitting runs after every marker is placed. With an empty list, fitMapToSpots
            // centres on the user instead.
            fitMapToSpots(spotList);
        }
    }


    private void setClickListeners() {
        // Opens the filter popup. It resets the facility switches, lists the chosen in and out
        // times and copies the tag text into its city field.
        filterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

                View dialogView = View.inflate(context, R.layout.popup_filter, null);

                dialogBuilder.setView(dialogView);

                final AlertDialog show = dialogBuilder.create();

                show.setCancelable(true);

                // An AlertDialog builds its content view only when shown, so the lookups below
                // must follow show().
                show.show();

                facilityRecycler = show.findViewById(R.id.availability_facility);
                timeRecycler = show.findViewById(R.id.timeRecylerView);
                // Must run before setupFacilityList, so facilityEnabled holds six entries before
                // anything reads it.
                initLists();
                setupFacilityList();
                showTimeLabels();
                show.findViewById(R.id.submitTextView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only marks filtering as on. No new search starts here, so the filter
                        // takes effect at the next loadSpotsForTimeRange.
                        facilitiesSubmitted = true;
                        show.dismiss();
                    }
                });
                ((TextView) show.findViewById(R.id.cityEditText)).setText(tagTextView.getText().toString());
            }
        });

        inTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // showTimePicker only opens the dialog and returns, so endDate is cleared and the
               // out text emptied at once. The emptied text fires the out watcher, but with
               // endDate null nothing is searched.
               showTimePicker(inTimeTextView, new Date(), "In");
                endDate = null;
                outTimeTextView.setText("");
            }
        });

        outTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                // With an in time already chosen, the out picker starts from it. Otherwise the in
                // time defaults to now, is written into the in field and becomes startDate before
                // the out picker opens.
                if(inTimeTextView.getText().toString().length() > 0) {

                        showTimePicker(outTimeTextView, inTimeValue, "Out");
                } else {
                    inTimeValue = DateUtils.getCurrentDate();
                    // This pattern, including its two spaces, must match the one showTimeLabels
                    // parses. Otherwise its labels come back unparsed.
                    SimpleDateFormat sft = new SimpleDateFormat("EEE MMM d  HH:mm");

                    inTimeTextView.setText(sft.format(inTimeValue));
                    startDate = new Date();
                        showTimePicker(outTimeTextView, inTimeValue, "Out");
                }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });

        // Every change to the out text runs this, including the clearing done when the in field is
        // tapped. A search starts only when both ends of the range are set.
        outTimeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (startDate != null && endDate != null) {
                    loadSpotsForTimeRange();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens a full-screen picker in 15-minute steps that cannot go below minDate. The radio
     * presets move the picker to minDate plus an hour, a day, a week or a month. type is "In" or
     * "Out". An "In" submit chains into the out picker, and an "Out" submit starts the search
     * through the out-text watcher.
     */
    private void showTimePicker(TextView input, Date minDate, String type) {

        final Dialog show = new Dialog(this.context);
        show.getWindow().setBackgroundDrawableResource(R.color.transparent);

        show.requestWindowFeature(Window.FEATURE_NO_TITLE);
        show.setContentView(R.layout.timepicker_popup);

        SingleDateAndTimePicker picker = show.findViewById(R.id.date_time_picker);
        RadioButton monthly = show.findViewById(R.id.monthly_radio);
        RadioButton weekly = show.findViewById(R.id.weekly_radio);
        RadioButton daily = show.findViewById(R.id.daily_radio);
        RadioButton hourly = show.findViewById(R.id.hourly_radio);
        RadioButton custom = show.findViewById(R.id.custome_radio);
        TextView totalTime = show.findViewById(R.id.submit_time);
        RadioGroup customRadio = show.findViewById(R.id.custome_radio_button);
        TextView cancelTime = show.findViewById(R.id.cancel_times);

        // The preset row is hidden for the in time, since its presets count from minDate, which is
        // now for an in pick.
        if(type.equals("In")) {

            customRadio.setVisibility(View.GONE);
        }

        picker.setMinDate(minDate);
        picker.setStepMinutes(15);

        // Any manual change to the picker marks the custom radio, so a preset shows as chosen only
        // until the picker is scrolled.
        picker.addOnDateChangedListener(new SingleDateAndTimePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                custom.setChecked(true);
            }
        });

        custom.setChecked(true);
        picker.setDefaultDate(minDate);
        // For an out pick the picker opens one hour past minDate. For example, an in time of 10:00
        // offers 11:00.
        if(type.equals("Out")) {

            Calendar c = Calendar.getInstance();
            c.setTime(minDate);
            c.add(Calendar.HOUR_OF_DAY, 1);
            Date resultdate = c.getTime();
            picker.setDefaultDate(c.getTime());

        }
        totalTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SimpleDateFormat sft = new SimpleDateFormat("EEE MMM d  HH:mm");
                // For an in pick, the in fields and flags are updated and the out field is
                // clicked, which opens a second picker on top. The line after the branch writes
                // the same text again.
                if (type.equals("In")) {
                    inTimeValue = picker.getDate();
                    startDate = picker.getDate();
                    inTimeSelected = true;
                    updateSheetVisibility();
                    // The in-time text is written first: with it empty, the out-time click would
                    // reset the in time to now.
                    input.setText(sft.format(picker.getDate()));
                    outTimeTextView.performClick();
                } else {
                    // endDate must be written before the text is set below, because setting the
                    // text fires the watcher that searches only when endDate is non-null.
                    endDate = picker.getDate();
                    outTimeSelected = true;
                    updateSheetVisibility();
                }

                input.setText(sft.format(picker.getDate()));
                show.dismiss();
            }
        });

        // Custom and hourly both move the picker to minDate plus one hour. None of the presets
        // submit anything; only the submit view does.
        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                c.add(Calendar.HOUR_OF_DAY, 1);
                Date resultdate = c.getTime();
                picker.setDefaultDate(c.getTime());
            }
        });

        hourly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                c.add(Calendar.HOUR_OF_DAY, 1);
                Date resultdate = c.getTime();
                picker.setDefaultDate(c.getTime());
            }
        });

        daily.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                c.add(Calendar.DATE, 1);
                Date resultdate = c.getTime();
                picker.setDefaultDate(c.getTime());
            }
        });

        // Adding one WEEK_OF_MONTH moves Calendar seven days ahead, including across a month
        // boundary.
        weekly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                c.add(Calendar.WEEK_OF_MONTH, 1);
                Date resultdate = c.getTime();
                picker.setDefaultDate(c.getTime());
            }
        });

        // Calendar clamps the day when adding a month, so from the 31st of a month followed by a
        // 30-day month the picker lands on the 30th.
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                c.setTime(minDate);
                c.add(Calendar.MONTH, 1);
                picker.setDefaultDate(c.getTime());
            }
        });
        cancelTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show.dismiss();
            }
        });
        // The window is sized after setContentView and before show, so the transparent dialog
        // covers the whole screen.
        Window window = show.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        show.show();
    }

    /**
     * Links the two tabs to the sheet's state. The map tab means collapsed and the list tab means
     * expanded, and the visibility of mapBar and listBar records which tab is active. The sheet is
     * hideable, but any hidden state is turned straight back into collapsed.
     */
    private void setupBottomSheet() {
        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


        // The list tab makes listBar visible before expanding. The callback below relies on this,
        // because an expansion while mapBar is visible is undone.
        rootView.findViewById(R.id.listTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)rootView.findViewById(R.id.listTextView)).setTypeface(null, Typeface.BOLD);
                ((TextView)rootView.findViewById(R.id.mapTextView)).setTypeface(null, Typeface.NORMAL);
                rootView.findViewById(R.id.mapBar).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.listBar).setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }


        });

        rootView.findViewById(R.id.mapTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)rootView.findViewById(R.id.mapTextView)).setTypeface(null, Typeface.BOLD);
                ((TextView)rootView.findViewById(R.id.listTextView)).setTypeface(null, Typeface.NORMAL);
                rootView.findViewById(R.id.mapBar).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.listBar).setVisibility(View.INVISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A swipe that hides the sheet brings it back as collapsed, so the tabs always
                // keep a visible sheet.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    ((TextView)rootView.findViewById(R.id.mapTextView)).setTypeface(null, Typeface.BOLD);
                    ((TextView)rootView.findViewById(R.id.listTextView)).setTypeface(null, Typeface.NORMAL);
                    rootView.findViewById(R.id.mapBar).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.listBar).setVisibility(View.INVISIBLE);
                }
                // Expanding by dragging from the map tab leaves mapBar visible, so the sheet snaps
                // back to collapsed. Only an expansion from the list tab stays open.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if(rootView.findViewById(R.id.mapBar).getVisibility() == View.VISIBLE) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {

                        rootView.findViewById(R.id.mapBar).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.listBar).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // While dragging, listBar is only re-shown when mapBar is already hidden, so a
                // drag does not switch tabs away from the map.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_DRAGGING) {

                    if(rootView.findViewById(R.id.mapBar).getVisibility() != View.VISIBLE) {
                        rootView.findViewById(R.id.mapBar).setVisibility(View.INVISIBLE);
                        rootView.findViewById(R.id.listBar).setVisibility(View.VISIBLE);
                    }
                } else {

                    int m = bottomSheetBehavior.getState();
                }
            }
        });

        // Adding a space needs a login and then a registered contact. If the contact is not
        // registered, the tap does nothing. A successful customer session opens the choice dialog,
        // and a failed one opens the add-payment dialog instead.
        rootView.findViewById(R.id.addLotTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ApiConfig.UserPrefs.isLoggedIn(context)) {

                    if (Home.checkContactRegistered(context)) {
                        CustomerRepository.initCustomerSession(context, new ValueResultCallback() {
                            @Override
                            public void onResult(Boolean success, com.google.firebase.database.DataSnapshot result) {
                                if (success) {
                                    AppUtils.showAlertDialog(getActivity(),  "Which space type would you like to register?", "Add Space", "Event", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both choices open the same fragment and differ only
                                            // in the page type passed under Keys.typePage: this
                                            // listener passes "Event" and the next one "General".
                                            Bundle bundle = new Bundle();
                                            bundle.putString(Keys.typePage, "Event");
                                            Fragment frag = new Add_Event_General_Locations();
                                            frag.setArguments(bundle);
                                            FragmentUtils.replaceFragment(getActivity(),frag, R.id.content_frame, true,false);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Bundle bundle = new Bundle();
                                            bundle.putString(Keys.typePage, "General");
                                            Fragment frag = new Add_Event_General_Locations();
                                            frag.setArguments(bundle);
                                            FragmentUtils.replaceFragment(getActivity(),frag, R.id.content_frame, true,false);

                                        }
                                    }, "General", "", null, true);
                                } else {
                                    com.dorbevan.parqyt.helpers.AppUtils.showAddPaymentDialog(context,"finish");
                                }
                            }
                        });
                    }
                } else {
                    com.dorbevan.parqyt.helpers.AppUtils.showLoginRequiredDialog(context);
                }
            }
        });
    }

    /**
     * The sheet shows only once both an in time and an out time have been submitted. Otherwise the
     * sheet and the filter icon are both hidden.
     */
    private void updateSheetVisibility() {
        if (inTimeSelected && outTimeSelected) {
            bottomSheetLayout.setVisibility(View.VISIBLE);
        } else {
            bottomSheetLayout.setVisibility(View.INVISIBLE);
            filterImageView.setVisibility(View.INVISIBLE);
        }
    }

    void setupFacilityList() {
        // Facilities appear in a three-column grid. The adapter gets an empty list, so what it
        // shows comes from the adapter itself.
        facilityRecycler.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
        facilityRecycler.setAdapter(new FacilityAdapter(context, new ArrayList()));
    }

    void showTimeLabels() {
        ArrayList<String> timeLabels = new ArrayList<>();
        // Both labels depend on the in and out texts still being in the picker's display pattern.
        // The filter icon shows only before any time is picked, so empty texts give null here.
        timeLabels.add(DateUtils.reformatDate(inTimeTextView.getText().toString(), "EEE MMM d  HH:mm", "hh:mm a"));
        timeLabels.add(DateUtils.reformatDate(outTimeTextView.getText().toString(), "EEE MMM d  HH:mm", "hh:mm a"));
        // Each label keeps only the clock time. For example, an in text ending in 14:30 becomes
        // 02:30 PM.
        timeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        timeRecycler.setAdapter(new TimeListAdapter(timeLabels));
        String.valueOf(DateUtils.reformatDate(inTimeTextView.getText().toString(), "EEE MMM d  HH:mm", "yyyy,MM,dd")).split(",");
        String.valueOf(DateUtils.reformatDate(outTimeTextView.getText().toString(), "EEE MMM d  HH:mm", "yyyy,MM,dd")).split(",");
    }

    void initLists() {
        // The static lists are replaced rather than cleared, so anything holding the old lists
        // keeps their contents. slotList gets seven null entries, while fileList and facilityEnabled
        // get six.
        fileList = new ArrayList<>();
        slotList = new ArrayList<>();
        facilityEnabled = new ArrayList<>();
        fileList.add(null);
        fileList.add(null);
        fileList.add(null);
        fileList.add(null);
        fileList.add(null);
        fileList.add(null);
        slotList.add(null);
        slotList.add(null);
        slotList.add(null);
        slotList.add(null);
        slotList.add(null);
        slotList.add(null);
        slotList.add(null);

        weekdayNames.add("Sunday");
        weekdayNames.add("Monday");
        weekdayNames.add("Tuesday");
        weekdayNames.add("Wednesday");
        weekdayNames.add("Thursday");
        weekdayNames.add("Friday");
        weekdayNames.add("Saturday");
        // Unless the facility list changes them, these defaults mean a submitted filter requires
        // the second and fourth flags checked in hasChosenFacilities, covered and EV charging.
        facilityEnabled.add(false);
        facilityEnabled.add(true);
        facilityEnabled.add(false);
        facilityEnabled.add(true);
        facilityEnabled.add(false);
        facilityEnabled.add(false);

    }

    /**
     * Searches lots around currentLatLng for the current range and does nothing while
     * currentLatLng is null. The reply is filtered, priced per spot and expanded into one entry
     * per availability record before it is shown.
     */
    void loadSpotsForTimeRange() {
        if (currentLatLng != null) {
            ApiCalls.searchGeneralParking(
                    context,
                    String.valueOf(startDate.getTime()),
                    String.valueOf(endDate.getTime()),
                    String.valueOf(currentLatLng.latitude),
                    String.valueOf(currentLatLng.longitude), new ParkingSpotListCallback() {
                        @Override
                        public void onResult(List<ParkingSpot> parkingSpots) {
                            // A new in time was tapped meanwhile, which clears endDate: this range is gone.
                            if (endDate == null) {
                                return;
                            }
                            List<ParkingSpot> parkingSpotList = new ArrayList<ParkingSpot>();
                            List<PriceEstimate> prices = new ArrayList<>();
                            for (ParkingSpot spot: parkingSpots) {
                                // Once the filter popup was submitted, lots lacking a chosen facility are left out.
                                if (facilitiesSubmitted && !hasChosenFacilities(spot)) {
                                    continue;
                                }
                                // Worked example: a range from 10:00 to 13:45 is 225 minutes, and
                                // the integer division gives 3 hours, dropping 45 minutes. Any
                                // range under an hour gives 0, every branch of calculatePrice then
                                // prices it at 0, and so such a range lists no spots.
                                long difference = endDate.getTime() - startDate.getTime();
                                long result = TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS);
                                // whole hours only
                                double h = result / 60;
                                PriceEstimate calculatedPrice = calculatePrice(Double.valueOf(h), spot.getPricesEnabled(), spot.getPrices());

                                // Only spots with a nonzero price are listed. Each availability
                                // record adds a copy of the spot and of its price, so prices
                                // stays index-aligned with parkingSpotList. A spot with no records
                                // adds nothing.
                                if (calculatedPrice.getPrice() != 0) {
                                    // A Gson round trip gives each record an independent copy.
                                    // Setting one copy's description therefore leaves the original
                                    // spot and the other copies unchanged.
                                    String spotJson = new Gson().toJson(spot);
                                    for (AvailabilityRecord record: spot.getSpots()) {
                                        ParkingSpot copy = new Gson().fromJson(spotJson, ParkingSpot.class);
                                        copy.setDescription(record.getIdentifier());
                                        prices.add(calculatedPrice);
                                        parkingSpotList.add(copy);
                                    }
                                }

                            }
                            // Runs even when nothing passed the filters. The empty lists then
                            // clear the map and centre the camera on the user at zoom 12.
                            showParkingResults(parkingSpotList, prices);
                        }
                    }
            );
        }
    }


    /** Whether the lot has every facility chosen in facilityEnabled, in FacilityAdapter's order. */
    Boolean hasChosenFacilities(ParkingSpot spot) {
        List<Boolean> flags = Arrays.asList(spot.getCategories().getGated(), spot.getCategories().getCovered(), spot.getCategories().getLit(),
                spot.getCategories().getEvCharging(), spot.getCategories().getGuarded(), spot.getCategories().getDisabled());
        for (int i = 0; i < flags.size(); i++) {
            // A null facility flag counts as missing. facilityEnabled must hold at least six
            // entries, which initLists ensures before filtering can be turned on.
            if (facilityEnabled.get(i) && !Boolean.TRUE.equals(flags.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * duration is in hours. The largest enabled unit whose length is strictly exceeded is chosen,
     * and the price is its rate times the fractional number of units. Example: 200 hours with
     * monthly off and weekly on gives 200/168 ≈ 1.19, so the price is 1.19 × the weekly rate.
     * Exactly 24 hours is not more than one day, so it falls through to hourly. With every rate
     * off, the price is zero.
     */
    PriceEstimate calculatePrice (Double duration, RateEnabled rateEnabled, RateCharges rateCharges) {
        if (duration/(24*30) > 1 && rateEnabled.getMonthlyEnabled()) {
            Double price = rateCharges.getMonthly() * (duration)/(24*30);
            return new PriceEstimate(price, "month", (duration)/(24*30));
        } else if (duration/(24*7) > 1 && rateEnabled.getWeeklyEnabled()) {
            Double price = rateCharges.getWeekly() * (duration)/(24*7);
            return new PriceEstimate(price, "week", (duration)/(24*7));
        } else if (duration/(24) > 1 && rateEnabled.getDailyEnabled()) {
            Double price = rateCharges.getDaily() * (duration)/(24);
            return new PriceEstimate(price, "daily", (duration)/(24));
        } else if (rateEnabled.getHourlyEnabled()) {
            Double price = rateCharges.getHourly() * (duration)/(1);
            return new PriceEstimate(price, "hours", (duration)/(1));
        } else {
            Double price = rateCharges.getHourly() * 0.0;
            return new PriceEstimate(price, "hours", 0.0);
        }
    }

    /**
     * Sends the same text to two services at once, one searching events and one searching
     * locations, both centred on currentLatLng. Neither reply is shown alone; the later of the two
     * merges both. Nothing is sent while currentLatLng is null.
     */
    private void loadParkingSpots(String searchString) {
        if (currentLatLng != null) {
            ApiCalls.searchEvents(context, searchString,
                    String.valueOf(currentLatLng.latitude),
                    String.valueOf(currentLatLng.longitude), new EventSearchCallback() {
                        @Override
                        public void onResult(UserProfile[] results) {
                            // A reply for text the box no longer holds is dropped.
                            if (!searchString.equals(searchEditText.getText().toString())) {
                                return;
                            }
                            // This reply's array is stored even when it is null. mergeResults then
                            // skips a null array, so one failed search still leaves the other's
                            // results.
                            firstLoaded = true;
                            firstResults = results;
                            if (secondLoaded) {
                                mergeResults();
                                handleResults(results);
                            }
                        }
                    }
            );

            ApiCalls.searchLocations(context, searchString,
                    String.valueOf(currentLatLng.latitude),
                    String.valueOf(currentLatLng.longitude), new LocationSearchCallback() {
                        @Override
                        public void onResult(UserProfile[] results) {
                            if (!searchString.equals(searchEditText.getText().toString())) {
                                return;
                            }
                            secondLoaded = true;
                            secondResults = results;
                            if (firstLoaded) {
                                mergeResults();
                                handleResults(results);
                            }
                        }
                    }
            );
        }

    }

    /**
     * Places events first and locations second. For entries whose firstName is "false", the
     * credentials pair is copied into account, so every entry then holds coordinates there, with
     * second as latitude and first as longitude. Each entry's distance in km from currentLatLng is
     * stored as text in userToken.
     */
    private void mergeResults() {
        List<UserProfile> finalArray = new ArrayList<>();
        if (firstResults != null) {
            finalArray = new LinkedList<UserProfile>(Arrays.asList(firstResults));
        }
        if (secondResults !=null) {
            finalArray.addAll(Arrays.asList(secondResults));
        }
        for (int i = 0; i < finalArray.size(); i++) {
            if (finalArray.get(i).getFirstName().equalsIgnoreCase("false")) {
                EditableStringPair newCoords = new EditableStringPair();
                newCoords.setSecond(finalArray.get(i).getCredentials().getSecond());
                newCoords.setFirst(finalArray.get(i).getCredentials().getFirst());
                finalArray.get(i).setAccount(newCoords);
            }
            Double distance = com.dorbevan.parqyt.helpers.AppUtils.calculateDistanceKm(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), finalArray.get(i).getAccount().getSecond(), finalArray.get(i).getAccount().getFirst());
            finalArray.get(i).userToken = String.valueOf(distance);
        }
        // The sort works in place, so eventsSorted and finalArray are the same list.
        List<UserProfile> eventsSorted = sortByAvailability(finalArray);
        // Only a search made with an empty box refreshes the snapshot that is shown later whenever
        // the box is empty.
        if (StringUtils.isEmpty(searchEditText.getText().toString())){
            resultArray = new UserProfile[eventsSorted.size()];
            eventsSorted.toArray(resultArray);
        }
        showSuggestions(eventsSorted);
        // Resetting both flags means the next pair of replies needs both halves again before
        // merging.
        firstLoaded = false;
        secondLoaded = false;
    }

    private void handleResults(UserProfile[] userProfiles) { }

    /**
     * Hides the suggestions, detaches their adapter and empties the box. Emptying the box fires
     * its watcher, which also drops the cached results, so the touch listener will not reopen an
     * old list.
     */
    private void clearSuggestions() {
        if (suggestionRecycler != null) {

            if(suggestionRecycler.getVisibility() == View.VISIBLE) {
                suggestionRecycler.setVisibility(View.GONE);
            }

            if(suggestionRecycler.getAdapter() != null) {

                suggestionRecycler.removeAllViews();
                suggestionRecycler.removeAllViewsInLayout();
                suggestionRecycler.setLayoutManager(null);
                suggestionRecycler.setAdapter(null);
            }

            if(searchEditText.getText().length() != 0){
                searchEditText.setText("");
                searchEditText.clearFocus();
            }
        }
    }

    /**
     * With an empty box this shows the snapshot in resultArray, which must already exist, instead
     * of the list passed in. A tap on a suggestion then either recentres the search or loads that
     * place's lots.
     */
    private void showSuggestions(List<UserProfile> allEvents) {
        suggestionList = allEvents;
        List<UserProfile> listToShow = new ArrayList<>();
        if (StringUtils.isEmpty(searchEditText.getText().toString())){
            listToShow = Arrays.asList(resultArray);
        } else {
            listToShow = allEvents;
        }
        suggestionRecycler.removeAllViews();
        suggestionRecycler.removeAllViewsInLayout();
        suggestionRecycler.setLayoutManager(null);
        suggestionRecycler.setAdapter(null);
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        suggestionRecycler.setAdapter(new EventAdapter(context, R.layout.event_cell, listToShow, new OnEventClickListener() {
            @Override
            public void onEventClick(UserProfile userProfile) {
                // Account second is read as latitude and first as longitude, the same order
                // mergeResults uses for distances.
                LatLng selectedLocation = new LatLng(Double.parseDouble(userProfile.getAccount().getSecond()), Double.parseDouble(userProfile.getAccount().getFirst()));

                ParkFragment.selectedLocation = selectedLocation;
                tagTextView.setVisibility(View.VISIBLE);
                inTimeTextView.setText("");
                outTimeTextView.setText("");
                int drawable;
                // An entry whose firstName is "true" becomes the new search centre. Its times are
                // cleared, the sheet is hidden until both times are picked, and suggestions reload
                // around it. Any other entry has its lots fetched directly by email and
                // coordinates, and the time row is hidden.
                if (userProfile.getFirstName().equalsIgnoreCase("true")) {
                    tagTextView.setText(userProfile.getName());
                    bottomSheetLayout.setVisibility(View.INVISIBLE);
                    filterImageView.setVisibility(View.INVISIBLE);
                    rootView.findViewById(R.id.timeLinearLayout).setVisibility(View.VISIBLE);
                    drawable = R.drawable.warning_dropped;
                    currentLatLng = selectedLocation;
                    loadParkingSpots("");
                } else {
                    tagTextView.setText(userProfile.getLocale());
                    rootView.findViewById(R.id.timeLinearLayout).setVisibility(View.INVISIBLE);
                    drawable = R.drawable.icon_map_marker_skyblue;
                    generalParkingRecycler.setAdapter(null);
                    bottomRecycler.setAdapter(null);
                    // The reply is handled asynchronously. If it arrives after the marker below is
                    // added, its map clear removes that marker.
                    ApiCalls.searchParkingLots(context, userProfile.getEmail(),
                                    userProfile.getAccount().getSecond(),
                                    userProfile.getAccount().getFirst(),
                                    new DataArrayCallback(){
                                        @Override
                                        public void onResult(SettingsData[] itemList) {

                                            bottomSheetLayout.setVisibility(View.VISIBLE);
                                            bottomRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                                            // A null reply switches to the list tab and shows the
                                            // no-spot layout in place of both lists.
                                            if(itemList == null) {

                                                rootView.findViewById(R.id.mapBar).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.listBar).setVisibility(View.VISIBLE);
                                                bottomRecycler.setAdapter(null);
                                                generalParkingRecycler.setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.noSpotLineaLayout).setVisibility(View.VISIBLE);
                                                bottomRecycler.setVisibility(View.GONE);
                                                rootView.findViewById(R.id.listTextView).performClick();
                                            } else {

                                                rootView.findViewById(R.id.mapBar).setVisibility(View.INVISIBLE);
                                                rootView.findViewById(R.id.listBar).setVisibility(View.VISIBLE);
                                                rootView.findViewById(R.id.listTextView).performClick();
                                                rootView.findViewById(R.id.noSpotLineaLayout).setVisibility(View.GONE);
                                                bottomRecycler.setVisibility(View.VISIBLE);
                                                generalParkingRecycler.setVisibility(View.VISIBLE);
                                                slotAdapter = new ParkingEventsBottomAdapter(getActivity(), itemList, userProfile.getEmail(), userProfile.getLocale());
                                                bottomRecycler.setAdapter(slotAdapter);
                                                markers = new ArrayList<>();
                                                markerTitles = new Hashtable<>();
                                                mMap.clear();
                                                // Each item's first entry in getItems is read as
                                                // latitude and its second as longitude. Markers are
                                                // tagged with the item summary, and summaries are
                                                // also the keys of markerTitles.
                                                for (int i=0;i<itemList.length;i++)
                                                {
                                                    markerTitles.put(itemList[i].getSummary(),itemList[i].getDetail().getValue());
                                                    MarkerOptions options = new MarkerOptions()
                                                            .position(new LatLng(Double.parseDouble(itemList[i].getItems()[0]), Double.parseDouble(itemList[i].getItems()[1])))
                                                            .title(userProfile.getLocale())
                                                            .snippet(itemList[i].getLabel())
                                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.dropped_pin2));
                                                    Marker marker = mMap.addMarker(options);
                                                    marker.setTag(itemList[i].getSummary());
                                                    markers.add(marker);
                                                }
                                                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                                                if (itemList.length > 0) {
                                                    for (int i = 0; i < itemList.length; ++i) {
                                                        if (itemList[i].getItems()[0] != null && itemList[i].getItems()[1] != null) {
                                                            LatLng latlng = new LatLng(Double.parseDouble(itemList[i].getItems()[0]), Double.parseDouble(itemList[i].getItems()[1]));
                                                            builder.include(latlng);
                                                        }
                                                    }

                                                    // build() needs at least one point. It is reached
                                                    // only when there are items, but an item lacking
                                                    // either coordinate adds no point.
                                                    LatLngBounds latLngBounds = builder.build();
                                                    if (latLngBounds != null) {
                                                        // The same sizing as in fitMapToSpots: the lots are
                                                        // fitted into a box of 30% of the screen width by
                                                        // 30% of its height, with padding of 20% of that
                                                        // width.
                                                        int dpWidth = getResources().getDisplayMetrics().widthPixels;
                                                        double value = (0.3*dpWidth);
                                                        int padding = (int) value;
                                                        int dpHeight = getResources().getDisplayMetrics().heightPixels;
                                                        value = (0.3*dpHeight);
                                                        int paddingHeight = (int) value;
                                                        int paddingVertical = (int) (padding * 0.2);
                                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding, paddingHeight, paddingVertical);
                                                        mMap.animateCamera(cameraUpdate);
                                                    }
                                                }
                                            }
                                        }
                                    }
                    );
                }


                // This marker shows the picked place itself, with its own icon: a warning pin for
                // a search centre and a sky-blue pin for a place whose lots are listed.
                MarkerOptions options = new MarkerOptions()
                        .position(selectedLocation)
                        .title(userProfile.getLocale())
                        .snippet(userProfile.getPhotoUrl())
                        .icon(BitmapDescriptorFactory.fromResource(drawable));
                Marker marker = mMap.addMarker(options);
                marker.setTag(userProfile.getTimezone());
                // The camera jumps to the place first, then zooms to level 15 over two seconds.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(selectedLocation));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                // The box is emptied before clearSuggestions, so clearSuggestions finds it already
                // empty and leaves the text alone.
                clearSearchText();
                cancelTextView.setVisibility(View.GONE);
                clearSuggestions();
                com.dorbevan.parqyt.helpers.AppUtils.hideKeyboard(getActivity());

                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
                // The box stops taking focus so the keyboard stays closed. The touch listener
                // turns focus back on at the next tap.
                searchEditText.setFocusable(false);
                locationPicked = true;
            }
        }));
    }

    /**
     * Moves entries whose firstName is "true" ahead of the rest. The list is sorted in place and
     * the same list is returned. If the sort throws, the message is shown as a toast and the list
     * is returned in whatever order it then has.
     */
    public List<UserProfile> sortByAvailability(List<UserProfile> eventList) {
        synchronized (this) {
            try {

                Collections.sort(eventList, new Comparator<UserProfile>() {
                    @Override
                    public int compare(UserProfile o1, UserProfile o2) {
                        return o1.getFirstName().equalsIgnoreCase("true") ? -1 : 1
                                ;
                    }
                });
            } catch (Exception e) {
                ToastHelper.showToast(context, e.getMessage());
            }
        }
        return eventList;
    }

    @SuppressLint("MissingPermission")
    public void enableLocationLayer(){}

    /**
     * Must run right after inflation, since every other step uses these fields. The popup's two
     * recyclers are bound separately when the popup opens.
     */
    public void bindViews() {
        mapView = rootView.findViewById(R.id.mapView);
        searchEditText = rootView.findViewById(R.id.searchEditText);
        tagTextView = rootView.findViewById(R.id.tagTextView);
        crossImageView = rootView.findViewById(R.id.crossImageView);
        cancelTextView = rootView.findViewById(R.id.cancelTextview);
        suggestionRecycler = rootView.findViewById(R.id.suggestionRecylerView);
        inTimeTextView = rootView.findViewById(R.id.inTimeTextView);
        outTimeTextView = rootView.findViewById(R.id.outTimeTextView);
        generalParkingRecycler = rootView.findViewById(R.id.generalParkingRecylerView);
        bottomRecycler = rootView.findViewById(R.id.bottomRecylerView);
        filterImageView = rootView.findViewById(R.id.filterImageView);
    }


    public void setSearchListeners() {
        // On lift, this collapses the sheet, clears the horizontal strip and hides the place tag.
        // It restores focus to the box and shows cached suggestions if there are any. Returning
        // false lets the EditText still handle the touch, so it gains focus and places the cursor.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    generalParkingRecycler.setAdapter(null);
                    tagTextView.setVisibility(View.GONE);
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    if (firstResults != null || secondResults != null) {
                        suggestionRecycler.setVisibility(View.VISIBLE);
                    }
                    cancelTextView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit drops both cached replies and flags, so the merge handshake starts
                // over for the new text. A reply still pending for older text is dropped by its
                // own text check.
                firstResults = null;
                secondResults = null;
                firstLoaded = false;
                secondLoaded = false;

                if (editable.length() > 0) {
                    loadParkingSpots(editable.toString());
                    showClearButtons();
                    suggestionRecycler.setVisibility(View.VISIBLE);

                } else {
                    // An empty box removes the suggestion adapter without hiding the recycler.
                    // Callers that empty the box then decide what is shown.
                    suggestionRecycler.setLayoutManager(null);
                    suggestionRecycler.setAdapter(null);
                    crossImageView.setVisibility(View.GONE);
                }
            }
        });
        // Emptying the box runs the watcher's empty branch first. The snapshot from the last empty
        // search is then shown in its place.
        crossImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchText();
                showSuggestions(Arrays.asList(resultArray));
            }
        });

        // Suggestions are reloaded around currentLatLng, which may be a picked place rather than
        // the device position. The search UI is then reset as after picking a suggestion.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadParkingSpots("");
                cancelTextView.setVisibility(View.GONE);
                tagTextView.setText("Current Location");
                tagTextView.setVisibility(View.VISIBLE);
                clearSuggestions();

                com.dorbevan.parqyt.helpers.AppUtils.hideKeyboard(getActivity());

                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                    InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
                }
                searchEditText.setFocusable(false);
            }
        });
    }


    public void clearSearchText() {
        searchEditText.setText("");
        crossImageView.setVisibility(View.GONE);
    }

    public void showClearButtons() {
        crossImageView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Precondition: mMap is ready and location permission is granted, because turning on the
     * my-location layer needs that permission. It is called after the map callback, or from the
     * permission result, which can only follow a request made inside that callback.
     */
    public void initMap() {
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setMyLocationEnabled(true);
        mMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                // On the very first fix currentLatLng is still null, so selectedLocation stays
                // null. It picks up the first fix only when the second fix arrives.
                if (selectedLocation == null) {
                    selectedLocation = currentLatLng;
                }
                // Only the first fix after following is turned on recentres the map, updates the
                // app-wide location and reloads suggestions. The flag then goes off, so later
                // fixes do not pull the map back while the user browses.
                if (followUserLocation) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    CustomApplicationClass.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                    mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                    mMap.animateCamera(CameraUpdateFactory.zoomTo(15F));
                    loadParkingSpots("");
                    followUserLocation = false;
                }
            }
        });
        // Resets the screen to the device location and turns following back on, so the next fix
        // recentres the map and reloads suggestions. Returning false also lets the map run its own
        // move to the user's location.
        mMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {

                tagTextView.setText("Current Location");
                tagTextView. setVisibility(View.VISIBLE);
                filterImageView.setVisibility(View.INVISIBLE);
                bottomSheetLayout.setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.timeLinearLayout).setVisibility(View.VISIBLE);
                followUserLocation = true;
                return false;
            }
        });
    }

    /**
     * Fits the camera to the spots and includes the user only while following is on, which after
     * the first fix happens only once the my-location button has been pressed. With no spots it
     * centres on currentLatLng at zoom 12, so currentLatLng must be non-null there.
     * loadSpotsForTimeRange, its only path here, ensures this.
     */
    public void fitMapToSpots(List<ParkingSpot> spotList){

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng mLatlang = null;
        if(this.currentLatLng != null)
        {
            mLatlang = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
            if(this.followUserLocation)
                builder.include(mLatlang);
        }

        CameraUpdate cameraUpdate;

        if (spotList.size() > 0) {
            for (int i = 0; i < spotList.size(); ++i) {
                // Spots missing either coordinate add no point to the bounds.
                if (spotList.get(i).getLocation().getLatitude() != null && spotList.get(i).getLocation().getLongitude() != null) {
                    LatLng latlng = new LatLng(spotList.get(i).getLocation().getLatitude(), spotList.get(i).getLocation().getLongitude());
                    builder.include(latlng);
                }
            }

            LatLngBounds latLngBounds = builder.build();
            if (latLngBounds != null) {
                // Worked example on a 1080×1920 screen: the bounds are fitted into a 324×576 pixel
                // box, as newLatLngBounds takes width, height, then padding, with 64 pixels of
                // padding (324 × 0.2, truncated).
                int dpWidth = getResources().getDisplayMetrics().widthPixels;
                double value = (0.3*dpWidth);
                int padding = (int) value;
                int dpHeight = getResources().getDisplayMetrics().heightPixels;
                value = (0.3*dpHeight);
                int paddingHeight = (int) value;
                int paddingVertical = (int) (padding * 0.2);
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, padding, paddingHeight, paddingVertical);
                mMap.animateCamera(cameraUpdate);
            }
        } else {
            // An empty result centres on the user at a wider zoom than the 15 used for a picked
            // place.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(mLatlang)
                    .zoom(12)
                    .build();
            cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
            mMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Nothing happens without a network connection. From Android 6 on, if GPS is present but off,
     * only the settings prompt is requested and the map is not set up here. If permissions are
     * missing, they are requested and initMap waits for the permission result. Below Android 6,
     * permissions are granted at install, so initMap runs directly.
     */
    public void startLocationFlow() {
        if (AppUtils.isNetworkAvailable(getActivity())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && (this.hasGpsProvider(this.getActivity()))){
                    this.requestLocationUpdates();
                    return;
                }else if (!hasPermissions()) {
                    return;
                }
            }
            initMap();
        }
    }

    /**
     * All five permissions must be granted. If any one is missing, all five are requested together
     * with code 5, and this returns false at once; the answer arrives later in
     * onRequestPermissionsResult.
     */
    private boolean hasPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int coarseLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int readStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if ( cameraPermission == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED && readStorage ==  PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            requestPermissions(new String[] {
                            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    5);
            return false;
        }
    }

    /**
     * Tells whether the device lists a GPS provider at all, enabled or not. A missing manager or
     * provider list counts as no GPS.
     */
    private boolean hasGpsProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }

        List<String> providerList = manager.getAllProviders();
        if (providerList == null) {
            return false;
        }

        return providerList.contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds the client only once, so later calls do nothing. It checks the location settings
     * against a high-accuracy request and, if they need changing, shows the system prompt. The
     * 30-second and 5-second intervals feed only that check, since no updates are subscribed here.
     */
    private void requestLocationUpdates() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this.context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnectionSuspended(int cause) {
                            // A suspended connection is reconnected at once.
                            apiClient.connect();
                        }
                        @Override
                        public void onConnected(Bundle bundle) {}
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("Location error","Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            apiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            // setAlwaysShow asks for the settings prompt to be shown without an option to dismiss
            // it for good.
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build()).setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult locationSettingsResult) {
                    final Status status = locationSettingsResult.getStatus();
                    if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            // The prompt is started on the host activity, so its outcome goes to
                            // the activity's result handling under code 199, not to this fragment.
                            status.startResolutionForResult(ParkFragment.this.getActivity(), 199);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                    }
                }
            });
        }
    }
}

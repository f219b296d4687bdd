/*
 * Runs a parking-lot form in one of two modes, chosen by whether the arguments carry a Keys.places
 * string. With that string it collects a new lot (address, map pin, weekly time slots, amenities,
 * four rates and photos) and posts it. Without it, it shows an existing lot for live price edits,
 * spot management and deletion. Static fields carry the address, location, photo files, amenity
 * flags and per-day schedules between lifecycle callbacks, adapters and the static upload method,
 * and onCreateView resets the address ones before either mode fills them. A new lot goes through a
 * Stripe Connect check, then submitLot and submitSpace.
 */
package com.dorbevan.parqyt.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.dorbevan.parqyt.Adapters.ParkingSpotAdapter2;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.List_Adapters.Availablity_Facility_Adapter;
import com.dorbevan.parqyt.List_Adapters.Parking_Image_Adapter;
import com.dorbevan.parqyt.List_Adapters.Time_Days_Adapter;
import com.dorbevan.parqyt.List_Adapters.Week_Days_Adapter;
import com.dorbevan.parqyt.QrCode.QrActivity;
import com.dorbevan.parqyt.QrCode.QrCodeStore;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.dialog.AlertDialogs;
import com.dorbevan.parqyt.dialog.listener.TwoButtonListener;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.model.Listing;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.ListingsCallback;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.model.spot.TimeWindow;
import com.dorbevan.parqyt.model.schedule.Coordinates;
import com.dorbevan.parqyt.model.schedule.PostalAddress;
import com.dorbevan.parqyt.model.schedule.PriceRates;
import com.dorbevan.parqyt.model.schedule.RateFlags;
import com.dorbevan.parqyt.model.schedule.SizeFlags;
import com.dorbevan.parqyt.model.schedule.SpotFeatures;
import com.dorbevan.parqyt.model.schedule.TimeSlot;
import com.dorbevan.parqyt.model.schedule.WeekdaySchedule;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.Keys;
import com.dorbevan.parqyt.util.FragmentUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Every Retrofit call in this class sets StripeConfig.baseUrl, then fetches the Firebase ID token
 * through FirebaseDataService.fetchIdToken and sends the request from that callback, hiding the
 * shared LoadingDialog in both onResponse and onFailure.
 */
public class Add_Event_General_Form extends Fragment {
    /**
     * Activity context kept statically so that the static uploadPhotos can show the loader and
     * dialogs without a fragment instance; onCreateView sets it on every creation.
     */
    public static Context appContext;
    /**
     * Adapter of the spot grid in update mode; loadSpaces may replace it once spots load, and
     * addSpot, onResume and the add-space dialog all read its spots list.
     */
    ParkingSpotAdapter2 spotAdapter;
    public static TextView addressView;
    /**
     * Onboarding dialog created by showWebPage; it stays null until that page has been opened at
     * least once.
     */
    Dialog webDialog;
    public static TextView zipCityStateView;
    /**
     * In create mode readArguments overwrites this default with the Keys.typePage argument.
     */
    String sourceType = "reservation";
    /**
     * Map pin and the coordinates sent by submitLot; null until readArguments or loadLotFromBundle
     * sets it, so submitLot can only run after one of them.
     */
    public static LatLng location = null;

    /**
     * The address parts are shared statically. They are filled from the arguments in create mode
     * or from the lot in update mode, and read by populateViews, populateCreateViews and
     * submitLot, where fullAddress becomes the street of the submitted address.
     */
    public static String placeName = "";
    public static String streets = "";
    public static String city = "";
    public static String zipcodes = "";
    public static String state = "";
    public static String country = "";
    public static String fullAddress = "";
    /**
     * Last bitmap from the image picker; onActivityResult shows and saves it only when it is
     * non-null.
     */
    public static Bitmap capturedBitmap;
    /**
     * Picker state passed into ImagePicker.handleActivityResult and replaced by its result;
     * setPhotoTarget starts a new one for each pick.
     */
    public static ImagePicker.PickResult pickResult;
    /**
     * View and slot chosen by setPhotoTarget: onActivityResult draws into the view and
     * saveCapturedPhoto stores the file at this index of photoFiles.
     */
    public static ImageView photoImageView = null;
    public static int photoIndex = 0;
    /**
     * Holds "update" for an existing lot or "create" for a new one, set in onCreateView;
     * setupPriceListeners and the change-location button branch on it.
     */
    public static String mode = "";
    /**
     * Six photo slots that stay null until a picture is saved; indexes 0 to 3 are the ones sent as
     * frontage, backyard, left and right images.
     */
    public static ArrayList<File> photoFiles = new ArrayList<>();
    /**
     * Six amenity flags in the order gated, covered, lit, EV charging, guarded, disabled;
     * submitLot reads them by exactly these indexes.
     */
    public static ArrayList<Boolean> featureFlags = new ArrayList<>();
    /**
     * Seven day slots indexed like weekdayNames, with Sunday at 0; a slot stays null until that
     * day gets its first time slot.
     */
    public static List<WeekdaySchedule> weekdaySchedules = new ArrayList<>();
    /**
     * Set once the map is ready, after which it holds the marker at location.
     */
    public static com.google.android.gms.maps.GoogleMap googleMap;
    /**
     * Lot being edited in update mode, read from the serialized argument. position is its index in
     * HostingFragment.hostAdapter.hosts, which lets price edits update that row as well.
     */
    public static ParkingSpot lotInfo;
    public static int position = 0;

    Parking_Image_Adapter parkingImageAdapter;

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.time_calender)
    RecyclerView time_calender;
    @BindView(R.id.week_calender)
    RecyclerView week_calender;
    @BindView(R.id.availability_facility)
    RecyclerView availability_facility;
    @BindView(R.id.parking_images)
    RecyclerView parking_images;
    @BindView(R.id.spaceDetailRecylerView)
    RecyclerView spaceDetailRecylerView;
    @BindView(R.id.in_time)
    TextView in_time;
    @BindView(R.id.out_time)
    TextView out_time;
    @BindView(R.id.submit_all_steps)
    TextView submit_all_steps;
    @BindView(R.id.check)
    TextView check;
    @BindView(R.id.submit_time)
    ImageView submit_time;
    @BindView(R.id.hourly_price)
    EditText hourly_price;
    @BindView(R.id.daily_price)
    EditText daily_price;
    @BindView(R.id.weekly_price)
    EditText weekly_price;
    @BindView(R.id.monthly_price)
    EditText monthly_price;
    @BindView(R.id.hourly_check)
    CheckBox hourly_check;
    @BindView(R.id.daily_check)
    CheckBox daily_check;
    @BindView(R.id.weekly_check)
    CheckBox weekly_check;
    @BindView(R.id.monthly_check)
    CheckBox monthly_check;
    @BindView(R.id.space_count)
    TextView space_count;
    @BindView(R.id.addSpaceTextView)
    TextView addSpaceTextView;
    @BindView(R.id.space_count_layout)
    LinearLayout space_count_layout;


    Context context;

    /**
     * Day names with Sunday at index 0. The index links a day to its weekdaySchedules slot, and
     * the names are matched against TimeWindow weekday strings in setupDefaults.
     */
    List<String> weekdayNames = new ArrayList<>();

    Week_Days_Adapter weekDaysAdapter;
    /**
     * Number of spots confirmed in the add-space dialog, used as the loop count for addSpot.
     */
    int addCount = 0;
    /**
     * Set just before QrActivity opens, so onResume looks for a scan result only after a scan was
     * started and not on every resume.
     */
    Boolean qrScanPending = false;

    /**
     * Index of the day whose time slots are being edited; addTimeSlot and the slot list both use
     * this slot.
     */
    int selectedDay = 0;

    /**
     * Wired only in update mode. The check button starts a QR scan, and the add-space text opens a
     * counter dialog that adds spots to the lot after a second confirmation.
     */
    private void setupClickListeners() {
        check.setOnClickListener(view -> {
            qrScanPending = true;
            // Clearing the stored result first means a scan that brings back nothing reads as
            // empty in onResume, not as the previous code.
            QrCodeStore.saveValue(context, "scanresult", "");
            startActivity(new Intent(getActivity(), QrActivity.class));
        });
        addSpaceTextView.setOnClickListener(v -> {
            // The counter inside this dialog is its own TextView, separate from the space_count
            // field used by the create-mode form.
            final Dialog dialog = new Dialog(context, R.style.dialogAnimation);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_add_space);
            dialog.setCancelable(true);
            dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
            dialog.setCancelable(true);
            dialog.show();
            TextView add_space = dialog.findViewById(R.id.add_space);
            TextView space_remove = dialog.findViewById(R.id.space_remove);
            TextView space_count = dialog.findViewById(R.id.space_count);

            space_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The count never drops below 1: the text "1" blocks the decrement, so 2 goes
                    // to 1 and stops there.
                    if (!space_count.getText().toString().equals("1")) {
                        space_count.setText(Integer.parseInt(space_count.getText().toString()) - 1 + "");
                    }
                }
            });
            add_space.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    space_count.setText(Integer.parseInt(space_count.getText().toString()) + 1 + "");
                }
            });
            TextView doneTextView = dialog.findViewById(R.id.doneTextView);
            doneTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AlertDialogs.showTwoButtonAlert(context, "Confirm", "Do you want to add " + space_count.getText().toString() + " space !!", "Yes", "No", true, R.color.blue, R.color.red, new TwoButtonListener() {
                        @Override
                        public void onFirstChoice() {
                            // New spots get SpotIndex values that follow the current count. For
                            // example, with 4 spots shown and 3 added, addSpot receives 5, 6 and
                            // 7.
                            addCount = Integer.parseInt(space_count.getText().toString());
                            int spotIndex = spotAdapter.spots.size() + 1;
                            for (int i = 0; i < addCount; i++) {
                                addSpot(spotIndex);
                                spotIndex++;
                            }
                            // addSpot has already appended each spot to the adapter's list, so one
                            // sort and one refresh put all new items in order.
                            spotAdapter.sortSpots();
                            spotAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSecondChoice() {

                        }
                    });
                }
            });


        });
    }

    /**
     * Builds a six-column grid and fills it from the lot's spots, fetched by the lot's id code.
     */
    private void loadSpaces() {
        // A lot with no spaces yet gets an empty grid, so spaces can be added and codes checked.
        spaceDetailRecylerView.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
        spotAdapter = new ParkingSpotAdapter2(context, new ArrayList<>(), true);
        spaceDetailRecylerView.setAdapter(spotAdapter);
        FirebaseDataService.fetchLotSpots(context, lotInfo.getIdCode(), new ListingsCallback() {
            @Override
            public void onListingsLoaded(ArrayList<Listing> listings) {
                // An empty result keeps the placeholder adapter. A non-empty one replaces both the
                // adapter and its list, so spotAdapter then points at the fetched spots.
                if(listings.size()>0) {
                    spaceDetailRecylerView.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
                    spotAdapter = new ParkingSpotAdapter2(context, listings, true);
                    spaceDetailRecylerView.setAdapter(spotAdapter);
                }
            }
        });
    }

    /**
     * The write-through listeners are attached only in update mode, and only after setupDefaults
     * has filled the fields and checkboxes, so those initial values do not trigger Firebase
     * writes.
     */
    private void setupPriceListeners() {
        if (mode.equals("update")) {
            hourly_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action saves. The text must pass StringUtils.isNumeric, then
                    // the parsed value goes to Firebase, to lotInfo and to the hosting row at
                    // position, whose adapter is then refreshed. Returning false leaves the action
                    // unconsumed, so the keyboard's default Done handling still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (StringUtils.isNumeric(hourly_price.getText().toString())) {
                            FirebaseDataService.updateGeneralParkingPrice(context, lotInfo.getIdCode(), "hourly", Double.parseDouble(hourly_price.getText().toString()));
                            lotInfo.getPrices().setHourly(Double.parseDouble(hourly_price.getText().toString()));
                            HostingFragment.hostAdapter.hosts.get(position).getPrices().setHourly(Double.parseDouble(hourly_price.getText().toString()));
                            HostingFragment.hostAdapter.notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
            // Same flow as the hourly field, for the daily rate under the key "daily".
            daily_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (StringUtils.isNumeric(daily_price.getText().toString())) {
                            FirebaseDataService.updateGeneralParkingPrice(context, lotInfo.getIdCode(), "daily", Double.parseDouble(daily_price.getText().toString()));
                            lotInfo.getPrices().setDaily(Double.parseDouble(daily_price.getText().toString()));
                            HostingFragment.hostAdapter.hosts.get(position).getPrices().setDaily(Double.parseDouble(daily_price.getText().toString()));
                            HostingFragment.hostAdapter.notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
            // Same flow as the hourly field, for the weekly rate under the key "weekly".
            weekly_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (StringUtils.isNumeric(weekly_price.getText().toString())) {
                            FirebaseDataService.updateGeneralParkingPrice(context, lotInfo.getIdCode(), "weekly", Double.parseDouble(weekly_price.getText().toString()));
                            lotInfo.getPrices().setWeekly(Double.parseDouble(weekly_price.getText().toString()));
                            HostingFragment.hostAdapter.hosts.get(position).getPrices().setWeekly(Double.parseDouble(weekly_price.getText().toString()));
                            HostingFragment.hostAdapter.notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });
            // Same flow as the hourly field, for the monthly rate under the key "monthly".
            monthly_price.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (StringUtils.isNumeric(monthly_price.getText().toString())) {
                            FirebaseDataService.updateGeneralParkingPrice(context, lotInfo.getIdCode(), "monthly", Double.parseDouble(monthly_price.getText().toString()));
                            lotInfo.getPrices().setMonthly(Double.parseDouble(monthly_price.getText().toString()));
                            HostingFragment.hostAdapter.hosts.get(position).getPrices().setMonthly(Double.parseDouble(monthly_price.getText().toString()));
                            HostingFragment.hostAdapter.notifyDataSetChanged();
                        }
                    }
                    return false;
                }
            });

            // Each toggle writes its enabled flag to Firebase and mirrors it into lotInfo and the
            // hosting row; the checked and unchecked branches differ only in the boolean passed.
            hourly_check.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "hourly", true);
                                lotInfo.getPricesEnabled().setHourlyEnabled(true);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setHourlyEnabled( true);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            } else {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "hourly", false);
                                lotInfo.getPricesEnabled().setHourlyEnabled(false);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setHourlyEnabled( false);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Same write-through as the hourly checkbox, for the daily flag.
            daily_check.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "daily", true);
                                lotInfo.getPricesEnabled().setDailyEnabled(true);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setDailyEnabled( true);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            } else {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "daily", false);
                                lotInfo.getPricesEnabled().setDailyEnabled(false);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setDailyEnabled( false);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Same write-through as the hourly checkbox, for the weekly flag.
            weekly_check.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "weekly", true);
                                lotInfo.getPricesEnabled().setWeeklyEnabled(true);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setWeeklyEnabled( true);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            } else {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "weekly", false);
                                lotInfo.getPricesEnabled().setWeeklyEnabled(false);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setWeeklyEnabled( false);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            // Same write-through as the hourly checkbox, for the monthly flag.
            monthly_check.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            if (isChecked) {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "monthly", true);
                                lotInfo.getPricesEnabled().setMonthlyEnabled(true);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setMonthlyEnabled( true);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            } else {
                                FirebaseDataService.updateGeneralParkingPriceEnabled(context, lotInfo.getIdCode(), "monthly", false);
                                lotInfo.getPricesEnabled().setMonthlyEnabled(false);
                                HostingFragment.hostAdapter.hosts.get(position).getPricesEnabled().setMonthlyEnabled( false);
                                HostingFragment.hostAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        }
    }

    /**
     * Uploads one photo slot of the existing lot as a multipart part, together with the user id as
     * text. Index 0 to 3 selects the part name, and any other index leaves the name empty. The
     * slot in photoFiles must already hold a file. Because the method is static, it depends on
     * appContext and lotInfo having been set by this fragment.
     */
    public static void uploadPhotos(int index) {
        LoadingDialog.getInstance().showLoader(appContext, "");
        List files = new ArrayList<>();
        Map<String, RequestBody> params = new HashMap<>();
        try {
            String key = "";
            if (index == 0)
                key = "frontage_image";
            else if (index == 1)
                key = "backyard_image";
            else if (index == 2)
                key = "left_image";
            else if (index == 3)
                key = "right_image";
            params.put("uid", RequestBody.create(MediaType.parse("text"), ApiConfig.UserPrefs.getUserId(appContext)));
            files.add(AppUtils.createImagePart(appContext, key, photoFiles.get(index), null));

        } catch (Exception e) {
            // Any exception while building the parts returns here, before a request is sent.
            return;
        }
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        FirebaseDataService.fetchIdToken(new MessageCallback() {
            @Override
            public void onToken(String token) {
                new ApiClientFactory().createService()
                        .updateLot(token, lotInfo.getIdCode(), files, params).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LoadingDialog.getInstance().hideLoader();
                        try {
                            // The body is read and then discarded. Retrofit gives a null body for
                            // an unsuccessful HTTP status, so such a reply lands in the catch and
                            // shows the generic error dialog.
                            response.body().string();

                        } catch (Exception e) {
                            Log.e("onResponse: ", e.toString());
                            AppUtils.showConfirmDialog(appContext, appContext.getString(R.string.error), "Something Wrong", appContext.getString(R.string.ok), null, true);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LoadingDialog.getInstance().hideLoader();
                        // A transport failure is reported to the user as no internet connection.
                        AppUtils.showConfirmDialog(appContext, appContext.getString(R.string.error), appContext.getString(R.string.internet_not_connected), appContext.getString(R.string.ok), null, true);

                    }

                });
            }
        });
    }


    /**
     * Handles the return from QrActivity. The stored scan text is compared with each spot's
     * description; the first match is checked in through Firebase by its title and marked
     * available. An empty result or no match shows the invalid-code toast.
     */
    @Override
    public void onResume() {
        if (qrScanPending) {
            // Cleared first so that a later resume without a new scan skips this block.
            qrScanPending = false;
            String response = QrCodeStore.getValue(context, "scanresult");
            Boolean found = false;
            if (!StringUtils.isEmpty(response)) {
                for (int i = 0; i < spotAdapter.spots.size(); i++) {
                    if (response.equals(spotAdapter.spots.get(i).description)) {
                        FirebaseDataService.checkInGeneralParkingSpot(context, spotAdapter.spots.get(i).title);
                        found = true;
                        spotAdapter.spots.get(i).available = true;
                        spotAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            if(!found){
                ToastHelper.showToast(context, "Invalid QR code !");
            }
        }
        super.onResume();
    }

    /**
     * Order matters here: ButterKnife binds the views before any field is used, and the address
     * statics are reset so that values from an earlier lot are not shown. The price watchers are
     * attached before mode setup, so the setText calls in setupDefaults also refresh the submit
     * button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_event_general_form, container, false);
        zipCityStateView = rootView.findViewById(R.id.zipcode_city_state);
        addressView = rootView.findViewById(R.id.address_with_Street);

        Home.imageTarget = 111;
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        context = getActivity();
        appContext = getActivity();
        placeName = "";
        streets = "";
        city = "";
        zipcodes = "";
        state = "";
        country = "";
        fullAddress = "";
        location = null;


        watchPriceField(hourly_price);
        watchPriceField(daily_price);
        watchPriceField(weekly_price);
        watchPriceField(monthly_price);

        // MapView needs its lifecycle calls forwarded; calling onCreate and onResume here lets the
        // map render before either mode calls getMapAsync.
        mMapView.onCreate(savedInstanceState);
        mMapView.onResume();

        // A missing Keys.places string means an existing lot was passed, so update mode shows the
        // spots panel and hides the create-time counter; create mode does the reverse. Any
        // exception in either branch is swallowed, and the view is still returned.
        try {
            if (bundle.getString(Keys.places) == null) {
                mode = "update";
                rootView.findViewById(R.id.spotsLinearLayout).setVisibility(View.VISIBLE);
                space_count_layout.setVisibility(View.GONE);
                loadLotFromBundle(bundle);
                loadSpaces();
                setupClickListeners();
            } else {
                mode = "create";
                rootView.findViewById(R.id.spotsLinearLayout).setVisibility(View.GONE);
                space_count_layout.setVisibility(View.VISIBLE);
                readArguments(bundle);
            }
        } catch (Exception e) {
        }
        // Runs once mode is known; in create mode it attaches nothing.
        setupPriceListeners();

        return rootView;
    }

    /**
     * Receives the picker result: the picked image is shown in photoImageView, recompressed as
     * JPEG at quality 100 and written to a file for slot photoIndex.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pickResult = ImagePicker.handleActivityResult(requestCode, resultCode, data, getActivity(), pickResult, photoImageView);
        capturedBitmap = pickResult.bitmap;
        if (capturedBitmap != null) {
            photoImageView.setImageBitmap(capturedBitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            saveCapturedPhoto(stream.toByteArray());
        }
    }


    /**
     * One handler serves all the bound buttons. Here add_space and space_remove are the
     * create-mode counter on the form itself, with the same lower bound of 1 as the dialog
     * counter.
     */
    @OnClick({R.id.submit_all_steps, R.id.out_time, R.id.submit_time, R.id.in_time, R.id.chanage_location, R.id.space_remove, R.id.add_space})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_space:
                space_count.setText(Integer.parseInt(space_count.getText().toString()) + 1 + "");
                break;
            case R.id.space_remove:
                if (!space_count.getText().toString().equals("1"))
                    space_count.setText(Integer.parseInt(space_count.getText().toString()) - 1 + "");
                break;
            case R.id.in_time:
                // The in_time and out_time views are handed to the picker; addTimeSlot later reads
                // their text.
                AppUtils.showDecimalTimePicker(context, in_time, "In Time", false);
                break;
            case R.id.out_time:
                AppUtils.showDecimalTimePicker(context, out_time, "Out Time", false);
                break;
            case R.id.submit_time:
                addTimeSlot();
                break;
            case R.id.chanage_location:
                // In update mode the location screen receives the lot key and typePage
                // "update_general"; in create mode this step simply goes back to the previous
                // screen.
                if (mode.equals("update")) {
                    Fragment fragment = new Add_Event_General_Locations();
                    Bundle bundle = new Bundle();
                    bundle.putString(Keys.typePage, "update_general");
                    bundle.putString("lotKey", lotInfo.getIdCode());
                    fragment.setArguments(bundle);
                    FragmentUtils.replaceFragment(getActivity(), fragment, R.id.content_frame, true, false);
                } else
                    getActivity().onBackPressed();

                break;
            case R.id.submit_all_steps:
                // The label reads "DELETE" only after setupDefaults, that is only in update mode,
                // so one button either deletes an existing lot or submits a new one. Submitting
                // requires all four price fields to be non-empty and then goes through the Stripe
                // account check.
                if (submit_all_steps.getText().toString().equals("DELETE")) {
                    confirmDelete();
                } else if (AppUtils.validateNotEmpty(hourly_price, context) && AppUtils.validateNotEmpty(daily_price, context) && AppUtils.validateNotEmpty(weekly_price, context) && AppUtils.validateNotEmpty(monthly_price, context)) {
                    checkStripeAccount();
                }
                break;
        }
    }

    /**
     * Refreshes the submit button's colour on every text change; the before and after callbacks do
     * nothing.
     */
    public void watchPriceField(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitButton();

            }
        });
    }

    /**
     * The slot index is kept for onActivityResult, and the PickResult returned by the source
     * dialog replaces the fresh one created just before it.
     */
    public void setPhotoTarget(ImageView view, int target) {
        photoImageView = view;
        photoIndex = target;
        pickResult = new ImagePicker.PickResult();
        pickResult = ImagePicker.showImageSourceDialog(getActivity());
    }

    /**
     * Sends a new lot as one multipart request. Plain strings go as text parts, while the address,
     * rate flags, prices, amenities, schedule list and sizes are serialized to JSON with Gson.
     * Photo files travel as separate image parts, which is why submitLot passes the image strings
     * empty. On success it closes the Stripe dialog if one was opened and offers a route to the
     * hosting page.
     */
    void submitSpace(PostalAddress lot_place, RateFlags priceEnabled, String left_image, String num_spots, String frontage_image, PriceRates price, String backyard_image, String uid, String service_type, String drivingInstructions, SpotFeatures categories, List<WeekdaySchedule> availability, String right_image, String listing_type, String multi_unit, String title, SizeFlags sizes, String nearbyLandmarks) {
        LoadingDialog.getInstance().showLoader(getActivity(), "");
        List files = new ArrayList<>();
        Map<String, RequestBody> params = new HashMap<>();
        try {
            params.put("lot_place", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(lot_place)));
            params.put("priceEnabled", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(priceEnabled)));
            params.put("left_image", RequestBody.create(MediaType.parse("text"), left_image));
            params.put("num_spots", RequestBody.create(MediaType.parse("text"), num_spots));
            params.put("frontage_image", RequestBody.create(MediaType.parse("text"), frontage_image));
            params.put("price", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(price)));
            params.put("backyard_image", RequestBody.create(MediaType.parse("text"), backyard_image));
            params.put("uid", RequestBody.create(MediaType.parse("text"), uid));
            params.put("service_type", RequestBody.create(MediaType.parse("text"), service_type));
            params.put("drivingInstructions", RequestBody.create(MediaType.parse("text"), drivingInstructions));
            params.put("categories", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(categories)));
            params.put("availability", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(availability)));
            params.put("right_image", RequestBody.create(MediaType.parse("text"), right_image));
            params.put("listing_type", RequestBody.create(MediaType.parse("text"), listing_type));
            params.put("multi_unit", RequestBody.create(MediaType.parse("text"), multi_unit));
            params.put("title", RequestBody.create(MediaType.parse("text"), title));
            params.put("sizes", RequestBody.create(MediaType.parse("text"), new com.google.gson.Gson().toJson(sizes)));
            params.put("nearbyLandmarks", RequestBody.create(MediaType.parse("text"), nearbyLandmarks));

        } catch (Exception e) {
            return;
        }
        Log.e("hitdata: ", new com.google.gson.Gson().toJson(availability));
        try {
            // Only non-null slots become parts, and only indexes 0 to 3 map to a part name.
            for (int i = 0; i < photoFiles.size(); i++) {
                if (photoFiles.get(i) != null) {
                    String key = "";
                    if (i == 0)
                        key = "frontage_image";
                    else if (i == 1)
                        key = "backyard_image";
                    else if (i == 2)
                        key = "left_image";
                    else if (i == 3)
                        key = "right_image";
                    files.add(AppUtils.createImagePart(getActivity(), key, photoFiles.get(i), null));
                }
            }
        } catch (Exception e) {
            return;
        }
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        FirebaseDataService.fetchIdToken(new MessageCallback() {
            @Override
            public void onToken(String token) {
                new ApiClientFactory().createService()
                        .createLot(token, files, params).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        LoadingDialog.getInstance().hideLoader();
                        try {
                            // the payment page is only shown when no Stripe account is connected yet
                            if (webDialog != null) {
                                webDialog.dismiss();
                            }

                            // Retrofit gives a null body for an unsuccessful status, so such a
                            // reply throws here and shows the generic error dialog instead of the
                            // success message.
                            String apiResponse = response.body().string();
                            Log.e("onResponse: ", apiResponse);
                            AppUtils.showConfirmDialog(getActivity(), getString(R.string.congrach), "Your Space has been submitted for review. It will be added shortly.", getString(R.string.continues), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Continue replaces the content frame with Hosting_Page in
                                    // host mode; the dialog is not cancelable.
                                    Bundle args = new Bundle();
                                    args.putString(Keys.typePage, "host");
                                    Fragment fragment = new Hosting_Page();
                                    fragment.setArguments(args);
                                    FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, false, true);
                                }
                            }, false);



                        } catch (Exception e) {
                            Log.e("onResponse: ", e.toString());
                            AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), "Something Wrong", getString(R.string.ok), null, true);
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LoadingDialog.getInstance().hideLoader();
                        AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), getString(R.string.internet_not_connected), getString(R.string.ok), null, true);

                    }

                });
            }
        });
    }

    /**
     * Writes the JPEG bytes to the external storage root, named after the current time in seconds:
     * at 1000 seconds the name is "1000_photo.jpg". An existing file with that name is deleted
     * first. The photoFiles slot is set only after the write and close succeed; an IOException is
     * only logged.
     */
    void saveCapturedPhoto(byte[] data) {
        Long tsLong = System.currentTimeMillis() / 1000;
        String fileName = tsLong + "" + "_photo.jpg";
        File toSave = new File(Environment.getExternalStorageDirectory(), fileName);
        if (toSave.exists()) {
            toSave.delete();
        }
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(toSave.getPath());
            outStream.write(data);
            outStream.close();
            photoFiles.set(photoIndex, toSave);
        } catch (IOException e) {
            Log.e("PictureDemo", "Exception in photoCallback", e);
        }
    }

    /**
     * Prepares update mode from lotInfo. It sets up empty photo and day slots and the day names,
     * groups the lot's availability into per-day slots, fills the six amenity flags, the rate
     * checkboxes and the prices, and switches the submit button to DELETE.
     */
    void setupDefaults() {
        photoFiles = new ArrayList<>();
        weekdaySchedules = new ArrayList<>();
        featureFlags = new ArrayList<>();
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdayNames.add("Sunday");
        weekdayNames.add("Monday");
        weekdayNames.add("Tuesday");
        weekdayNames.add("Wednesday");
        weekdayNames.add("Thursday");
        weekdayNames.add("Friday");
        weekdayNames.add("Saturday");
        try {
            // Each availability window is matched to its day by name and appended to that day's
            // list. A second window on the same day reuses the stored list, so Monday 9 to 12 and
            // 14 to 18 become two checked slots in slot 1. Any exception stops the grouping and
            // keeps what was built so far.
            for (TimeWindow timewindow : lotInfo.getParkingAvailability()) {
                for (int i = 0; i < weekdayNames.size(); i++) {
                    if (timewindow.getWeekday().equals(weekdayNames.get(i))) {
                        WeekdaySchedule weekdaySchedule = new WeekdaySchedule();
                        weekdaySchedule.setWeekday(weekdayNames.get(i));
                        List<TimeSlot> list = new ArrayList<TimeSlot>();
                        if (weekdaySchedules.get(i) != null) {
                            list = weekdaySchedules.get(i).getTimes();
                        }
                        TimeSlot timeSlot = new TimeSlot();
                        timeSlot.setEnd(timewindow.getEnd().floatValue());
                        timeSlot.setStart(timewindow.getStart().floatValue());
                        timeSlot.setChecked(true);
                        list.add(timeSlot);
                        weekdaySchedule.setTimes(list);
                        weekdaySchedules.set(i, weekdaySchedule);
                    }
                }
            }
        } catch (Exception e) {
        }
        // One flag is appended per amenity getter, so after these six adds the list has the same
        // six entries that resetLists produces in create mode.
        if (lotInfo.getCategories().getGated()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }
        if (lotInfo.getCategories().getCovered()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }
        if (lotInfo.getCategories().getLit()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }
        if (lotInfo.getCategories().getEvCharging()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }

        if (lotInfo.getCategories().getGuarded()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }

        if (lotInfo.getCategories().getDisabled()) {
            featureFlags.add(true);
        } else {
            featureFlags.add(false);
        }
        hourly_check.setChecked(lotInfo.getPricesEnabled().getHourlyEnabled());
        daily_check.setChecked(lotInfo.getPricesEnabled().getDailyEnabled());
        weekly_check.setChecked(lotInfo.getPricesEnabled().getWeeklyEnabled());
        monthly_check.setChecked(lotInfo.getPricesEnabled().getMonthlyEnabled());
        // Doubles become text such as "5.0", and the watchers attached earlier fire and colour the
        // submit button.
        hourly_price.setText(lotInfo.getPrices().getHourly() + "");
        daily_price.setText(lotInfo.getPrices().getDaily() + "");
        weekly_price.setText(lotInfo.getPrices().getWeekly() + "");
        monthly_price.setText(lotInfo.getPrices().getMonthly() + "");
        space_count_layout.setVisibility(View.GONE);
        // onClick checks this label to route the button to confirmDelete.
        submit_all_steps.setText("DELETE");
    }

    /**
     * Lays out update mode: the address text, a seven-column day grid, a vertical slot list, a
     * three-column amenity grid bound to the lot id, and a two-column image grid. Each image
     * getter has its own try, so a failure on one still lets the others load; the images reach the
     * adapter as back, front, left, right.
     */
    void populateViews() {
        weekDaysAdapter = new Week_Days_Adapter(context, new ArrayList<>(), this);
        addressView.setText(streets);
        // The parts are joined as city, zip, state, country. Country is empty in update mode, so a
        // lot in Austin, 78701, TX shows "Austin, 78701, TX, ".
        zipCityStateView.setText(city + ", " + zipcodes + ", " + state + ", " + country);
        week_calender.setLayoutManager(new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false));
        time_calender.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        availability_facility.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        parking_images.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        availability_facility.setAdapter(new Availablity_Facility_Adapter(context, lotInfo.getIdCode(), new ArrayList<>()));
        parkingImageAdapter = new Parking_Image_Adapter(context, new ArrayList<>(), this);
        parking_images.setAdapter(parkingImageAdapter);
        week_calender.setAdapter(weekDaysAdapter);

        String backyard_image = "";
        String frontage_image = "";
        String left_image = "";
        String right_image = "";
        try {
            backyard_image = lotInfo.getBackImage();
        } catch (Exception e) {
        }
        try {
            frontage_image = lotInfo.getFrontImage();
        } catch (Exception e) {
        }
        try {
            left_image = lotInfo.getLeftImage();
        } catch (Exception e) {
        }
        try {
            right_image = lotInfo.getRightImage();
        } catch (Exception e) {
        }
        parkingImageAdapter.setImages(backyard_image, frontage_image, left_image, right_image);

    }

    /**
     * Only changes the background; the click handler validates the fields on its own.
     */
    void updateSubmitButton() {
        if (hourly_price.getText().toString().length() > 0 && daily_price.getText().toString().length() > 0 &&
                weekly_price.getText().toString().length() > 0 && monthly_price.getText().toString().length() > 0) {
            submit_all_steps.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
        } else {
            submit_all_steps.setBackgroundResource(R.drawable.g_grey_button);
        }
    }

    /**
     * Asks for confirmation, then deletes the lot by its id code and the user id. Only a JSON
     * reply whose status is "success" shows the message and the route to the hosting page. Any
     * other status just closes the loader, and a reply that cannot be read shows the generic
     * error.
     */
    void confirmDelete() {
        AlertDialogs.showTwoButtonAlert(context, "Confirm", "Do you want to delete the Parking ?", "Ok", "Cancel", true, R.color.blue, R.color.red, new TwoButtonListener() {
            @Override
            public void onFirstChoice() {
                StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
                LoadingDialog.getInstance().showLoader(getActivity(), "");
                FirebaseDataService.fetchIdToken(new MessageCallback() {
                    @Override
                    public void onToken(String token) {
                        new ApiClientFactory().createService()
                                .deleteLot(token, lotInfo.getIdCode(), ApiConfig.UserPrefs.getUserId(context)).enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                LoadingDialog.getInstance().hideLoader();
                                try {

                                    String res = response.body().string();
                                    Log.e("onResponse: ", res);
                                    JSONObject obj = new JSONObject(res);
                                    res = obj.getString("status");
                                    // The status field is compared exactly; a reply lacking it
                                    // throws in getString and ends in the catch.
                                    if (res.equals("success")) {
                                        AppUtils.showConfirmDialog(getActivity(), getString(R.string.message), "Your parking has been remove successfully.", getString(R.string.continues), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Bundle args = new Bundle();
                                                args.putString(Keys.typePage, "host");
                                                Fragment fragment = new Hosting_Page();
                                                fragment.setArguments(args);
                                                FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, false, true);
                                            }
                                        }, false);

                                    }
                                } catch (Exception e) {
                                    Log.e("onResponse: ", e.toString());
                                    AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), "Something Wrong", getString(R.string.ok), null, true);
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                LoadingDialog.getInstance().hideLoader();
                                AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), getString(R.string.internet_not_connected), getString(R.string.ok), null, true);

                            }

                        });
                    }
                });

            }

            @Override
            public void onSecondChoice() {

            }
        });
    }

    /**
     * Asks the backend whether the user has a connected Stripe account. A true "data" field goes
     * straight to submitLot, while false builds the Stripe Connect Express authorization URL and
     * opens it. The loader is hidden after either branch, and submitSpace shows its own.
     */
    void checkStripeAccount() {
        LoadingDialog.getInstance().showLoader(getActivity(), "");
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        FirebaseDataService.fetchIdToken(new MessageCallback() {
            @Override
            public void onToken(String token) {
                new ApiClientFactory().createService()
                        .checkStripeConnect(token, ApiConfig.UserPrefs.getUserId(context)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String res = response.body().string();
                            JSONObject obj = new JSONObject(res);
                            if (obj.getBoolean("data")) {
                                submitLot();
                            } else {
                                // The state parameter carries a small JSON object with the user id
                                // and the ID token. It is Base64-encoded on one line, then
                                // URL-encoded so that characters such as plus and equals survive
                                // in the query string.
                                final String encodedUrl =
                                        URLEncoder.encode(Base64.encodeToString(("{\"uid\":\""+ ApiConfig.UserPrefs.getUserId(context)+"\",\"token\":\"" +token+"\" }").getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "UTF-8");
                                // The client id and redirect URI come from ApiConfig.StripeKeys,
                                // and the redirect URI is appended to the query as it is.
                                String url = "https://" +
                                        "connect.stripe.com/express/oauth/authorize" +
                                        "?response_type=code" +
                                        "&client_id=" + ApiConfig.StripeKeys.getStripeConnectClientId(context) +
                                        "&scope=read_write" +
                                        "&redirect_uri=" + ApiConfig.StripeKeys.getStripeConnectRedirectUri(context) +
                                        "&state=" + encodedUrl;

                                showWebPage(url);
                            }
                        } catch (Exception e) {
                            Log.e("onResponse: ", e.toString());
                            AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), "Something Wrong", getString(R.string.ok), null, true);
                        }
                        LoadingDialog.getInstance().hideLoader();
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        LoadingDialog.getInstance().hideLoader();
                        AppUtils.showConfirmDialog(getActivity(), getString(R.string.error), getString(R.string.internet_not_connected), getString(R.string.ok), null, true);
                    }

                });
            }
        });

    }

    /**
     * Opens the onboarding page in a full-screen dialog whose WebView runs JavaScript. The close
     * button does not close the page directly: it opens an alert whose first listener dismisses
     * the alert and submits the lot without onboarding, and whose second listener dismisses the
     * web dialog without submitting.
     */
    private void showWebPage(String url) {
        webDialog = new Dialog(context);
        webDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(R.layout.webview);
        WebView webView = webDialog.findViewById(R.id.webview);
        TextView close = webDialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showAlertDialog(context, "You can skip the payment for now and add it later.", "Skip Payment?", "Skip for now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitLot();
                    }
                }, null, "Keep on this page", "Go back", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        webDialog.dismiss();
                    }
                }, true);
            }
        });
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        Window window = webDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        webDialog.show();
    }

    /**
     * Collects the form into model objects and hands them to submitSpace. It requires location to
     * be set and all four price fields to hold numbers that Double.parseDouble accepts.
     */
    void submitLot() {

        PostalAddress place_address = new PostalAddress();
        place_address.setStreet(fullAddress);
        place_address.setCity(city);
        place_address.setState(state);
        place_address.setZipCode(zipcodes);
        Coordinates location_co_ordinates = new Coordinates();
        location_co_ordinates.setLatitude(location.latitude);
        location_co_ordinates.setLongitude(location.longitude);
        place_address.setCoordinates(location_co_ordinates);

        // Rate flags come from the four checkboxes and rates from the price text; onClick has
        // already checked that the four fields are non-empty before this path runs.
        RateFlags rateFlags = new RateFlags();
        rateFlags.setDailyEnabled(daily_check.isChecked());
        rateFlags.setHourlyEnabled(hourly_check.isChecked());
        rateFlags.setMonthlyEnabled(monthly_check.isChecked());
        rateFlags.setWeeklyEnabled(weekly_check.isChecked());
        PriceRates pricerates = new PriceRates();
        pricerates.setDailyRate(Double.parseDouble(daily_price.getText().toString()));
        pricerates.setHourlyRate(Double.parseDouble(hourly_price.getText().toString()));
        pricerates.setMonthlyRate(Double.parseDouble(monthly_price.getText().toString()));
        pricerates.setWeeklyRate(Double.parseDouble(weekly_price.getText().toString()));


        SpotFeatures spotFeatures = new SpotFeatures();
        spotFeatures.setGated(featureFlags.get(0));
        spotFeatures.setCovered(featureFlags.get(1));
        spotFeatures.setLit(featureFlags.get(2));
        spotFeatures.setEvCharging(featureFlags.get(3));
        spotFeatures.setGuarded(featureFlags.get(4));
        spotFeatures.setDisabled(featureFlags.get(5));
        // The size flags are fixed: compact and mid are true, and large, disabled and oversized
        // are false.
        SizeFlags sizeFlags = new SizeFlags();
        sizeFlags.setCompact(true);
        sizeFlags.setLarge(false);
        sizeFlags.setDisabled(false);
        sizeFlags.setMid(true);
        sizeFlags.setOversized(false);

        // Flattens the per-day lists into one entry per checked slot, taking opensAt and closesAt
        // from that slot and leaving no nested times. Monday with 9 to 12 checked and 14 to 18
        // unchecked yields one Monday entry from 9 to 12. Null day slots and days with no slots
        // are skipped.
        List<WeekdaySchedule> weekdaySchedules1 = new ArrayList<>();
        for (WeekdaySchedule weekdaySchedule : weekdaySchedules) {
            if (weekdaySchedule != null) {
                if (weekdaySchedule.getTimes().size() > 0) {
                    for (TimeSlot timeSlot : weekdaySchedule.getTimes()) {
                        if (timeSlot.getChecked()) {
                            WeekdaySchedule weekdaySchedule1 = new WeekdaySchedule();
                            weekdaySchedule1.setWeekday(weekdaySchedule.getWeekday());
                            weekdaySchedule1.setClosesAt(timeSlot.getEnd());
                            weekdaySchedule1.setOpensAt(timeSlot.getStart());
                            weekdaySchedule1.setTimes(null);
                            weekdaySchedules1.add(weekdaySchedule1);
                        }
                    }
                }
            }
        }


        // The image strings are empty because the files are added as parts inside submitSpace. The
        // title is the user's name plus "_Parking Lot", so the name Host gives "Host_Parking Lot".
        submitSpace(
                place_address,
                rateFlags,
                "",
                space_count.getText().toString(),
                "",
                pricerates,
                "",
                ApiConfig.UserPrefs.getUserId(context),
                "",
                "",
                spotFeatures,
                weekdaySchedules1,
                "",
                "Parking Garage",
                "false",
                ApiConfig.UserPrefs.getName(getActivity()) + "_Parking Lot",
                sizeFlags,
                ""
        );
    }

    /**
     * Appends a slot to the selected day. With both pickers empty it adds a slot whose start and
     * end are both 25, and onDaySelected reaches this branch through performClick for a day that
     * has no slots yet. With only one picker set it asks for a time; with both set it parses them
     * and adds the slot.
     */
    public void addTimeSlot() {
        if (in_time.getText().toString().equals("")&&out_time.getText().toString().equals("")) {
            WeekdaySchedule weekdaySchedule = new WeekdaySchedule();
            weekdaySchedule.setOpensAt(25f);
            weekdaySchedule.setClosesAt(25f);
            weekdaySchedule.setWeekday(weekdayNames.get(selectedDay));
            List<TimeSlot> list = new ArrayList<TimeSlot>();
            // Reusing the stored list keeps the earlier slots, so each call grows the day's list
            // rather than replacing it.
            if (weekdaySchedules.get(selectedDay)!=null) {
                if(weekdaySchedules.get(selectedDay).getTimes()!=null) {
                    list = weekdaySchedules.get(selectedDay).getTimes();
                }
            }
            TimeSlot timeSlot = new TimeSlot();
            timeSlot.setStart(25f);
            timeSlot.setEnd(25f);
            list.add(timeSlot);
            weekdaySchedule.setTimes(list);
            weekdaySchedules.set(selectedDay, weekdaySchedule);
            time_calender.setAdapter(new Time_Days_Adapter(context, weekdaySchedules.get(selectedDay).getTimes(), this, selectedDay));
            in_time.setText("");
            out_time.setText("");
        } else if (in_time.getText().toString().equals("") || out_time.getText().toString().equals("")) {
            AppUtils.showToast(context, "Select Time First");
        } else {
            // Times are parsed by swapping the colon for a dot, so "09:30" becomes 9.3 and "14:45"
            // becomes 14.45. A start greater than the end is rejected, while equal times are
            // accepted.
            float in = Float.parseFloat(in_time.getText().toString().replace(":", "."));
            float out = Float.parseFloat(out_time.getText().toString().replace(":", "."));
            if (in > out) {
                AppUtils.showToast(context, "Invalid Time Format");
                return;
            }

            WeekdaySchedule weekdaySchedule = new WeekdaySchedule();
            weekdaySchedule.setOpensAt(in);
            weekdaySchedule.setClosesAt(out);
            weekdaySchedule.setWeekday(weekdayNames.get(selectedDay));
            List<TimeSlot> list = new ArrayList<TimeSlot>();
            if (weekdaySchedules.get(selectedDay)!=null) {
                list = weekdaySchedules.get(selectedDay).getTimes();
            }
            TimeSlot timeSlot = new TimeSlot();
            timeSlot.setStart(in);
            timeSlot.setEnd(out);
            list.add(timeSlot);
            weekdaySchedule.setTimes(list);
            weekdaySchedules.set(selectedDay, weekdaySchedule);
            // Only this branch clears the day grid's selection; both branches rebuild the slot
            // list for the selected day.
            weekDaysAdapter.clearSelection();
            time_calender.setAdapter(new Time_Days_Adapter(context, weekdaySchedules.get(selectedDay).getTimes(), this, selectedDay));
            in_time.setText("");
            out_time.setText("");

        }
    }

    /**
     * Sets up create mode: copies the address parts and coordinates from the arguments, where
     * Bundle.getDouble gives 0.0 for a missing key. It then pins the map, resets the lists and
     * lays out the empty form.
     */
    void readArguments(Bundle bundle) {
        placeName = bundle.getString(Keys.places);
        streets = bundle.getString(Keys.streets);
        zipcodes = bundle.getString(Keys.zipcodes);
        city = bundle.getString(Keys.city);
        state = bundle.getString(Keys.state);
        country = bundle.getString(Keys.country);
        sourceType = bundle.getString(Keys.typePage);
        fullAddress = bundle.getString(Keys.fullAddress);
        location = new LatLng(bundle.getDouble(Keys.latitude), bundle.getDouble(Keys.longitude));
        // The map callback arrives later; it drops a marker at location, centres on it and
        // animates to zoom 15 over 2000 ms.
        mMapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap1) {
                googleMap = googleMap1;
                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(location));
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location));
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15.0F), 2000, null);
            }
        });
        resetLists();
        populateCreateViews();
    }

    /**
     * Creates one spot record with "empty" placeholders, the lot and provider ids, the given
     * SpotIndex and a random UUID, and writes it under a new push key. The adapter receives a
     * Listing built from the same map through JSON and Gson straight away, without waiting for the
     * write. The loader shown for each spot is hidden when its write completes.
     */
    public void addSpot(int index) {
        Map<String, Object> postValues = new HashMap<>();
        postValues.put("CarType", "empty");
        postValues.put("GroundType", "Solid");
        postValues.put("LotId", lotInfo.getIdCode());
        postValues.put("ParkerId", "empty");
        postValues.put("ProviderId", ApiConfig.UserPrefs.getUserId(context));
        postValues.put("RecordId", "empty");
        postValues.put("SpotIndex", index);
        postValues.put("TimekitResourceId", UUID.randomUUID().toString());
        postValues.put("isCheckedIn", false);
        postValues.put("isOccupied", false);
        postValues.put("isProceeding", false);

        com.google.firebase.database.DatabaseReference dRef = DatabaseQueries.generalParkingSpotsQuery();
        // push().getKey() makes the id on the client, so it is known before the write and can
        // serve as the local item's title.
        String spotId = dRef.push().getKey();
        HashMap<String, Object> spotValues = new HashMap<>();
        spotValues.put(spotId, postValues);
        LoadingDialog.getInstance().showLoader(context, "");
        dRef.updateChildren(spotValues, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(com.google.firebase.database.DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
        JSONObject jsonObject = new JSONObject(postValues);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Listing parkingSpot = gson.fromJson(String.valueOf(jsonObject), Listing.class);
        parkingSpot.title = spotId;
        spotAdapter.spots.add(parkingSpot);
        spotAdapter.notifyDataSetChanged();
    }


    /**
     * Create-mode version of the list setup in setupDefaults: the same six photo slots, seven day
     * slots and day names, with all six amenity flags starting false.
     */
    void resetLists() {
        photoFiles = new ArrayList<>();
        weekdaySchedules = new ArrayList<>();
        featureFlags = new ArrayList<>();
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        photoFiles.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdaySchedules.add(null);
        weekdayNames.add("Sunday");
        weekdayNames.add("Monday");
        weekdayNames.add("Tuesday");
        weekdayNames.add("Wednesday");
        weekdayNames.add("Thursday");
        weekdayNames.add("Friday");
        weekdayNames.add("Saturday");
        featureFlags.add(false);
        featureFlags.add(false);
        featureFlags.add(false);
        featureFlags.add(false);
        featureFlags.add(false);
        featureFlags.add(false);
    }

    /**
     * Switches editing to the given day and clears both pickers. A day with slots shows them. A
     * day without any triggers submit_time while both pickers are empty, so addTimeSlot gives it a
     * first slot at 25 and shows the list.
     */
    public void onDaySelected(int index) {
        selectedDay = index;
        in_time.setText("");
        out_time.setText("");
        submit_time.setVisibility(View.VISIBLE);
        if (weekdaySchedules.get(index) != null) {
            time_calender.setAdapter(new Time_Days_Adapter(context, weekdaySchedules.get(selectedDay).getTimes(), this, selectedDay));
        } else {
            in_time.setHint("From");
            out_time.setHint("To");
            in_time.setText("");
            out_time.setText("");
            submit_time.performClick();
        }
    }


    /**
     * Lays out create mode like populateViews but without a lot: the amenity adapter gets an empty
     * lot id and no images are loaded. The address reads place name then street, so "Plaza" and
     * "12" give "Plaza, Street No. 12".
     */
    void populateCreateViews() {
        weekDaysAdapter = new Week_Days_Adapter(context, new ArrayList<>(), this);
        addressView.setText(placeName + ", Street No. " + streets);
        zipCityStateView.setText(city + ", " + zipcodes + ", " + state + ", " + country);
        week_calender.setLayoutManager(new GridLayoutManager(getActivity(), 7, GridLayoutManager.VERTICAL, false));
        time_calender.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        availability_facility.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        parking_images.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        availability_facility.setAdapter(new Availablity_Facility_Adapter(context, "", new ArrayList<>()));
        parkingImageAdapter = new Parking_Image_Adapter(context, new ArrayList<>(), this);
        parking_images.setAdapter(parkingImageAdapter);
        week_calender.setAdapter(weekDaysAdapter);


    }

    /**
     * Sets up update mode: reads the lot and its list position and derives the address statics and
     * location, with latLng index 0 as latitude and 1 as longitude. Place name and country are
     * cleared. It then pins the map, fills the defaults and lays out the views.
     */
    void loadLotFromBundle(Bundle bundle){
        lotInfo = (ParkingSpot) bundle.getSerializable(Keys.serializedData);
        position = bundle.getInt("position");
        placeName = "";
        streets = lotInfo.getAddressDetails().getAddress();
        zipcodes = lotInfo.getAddressDetails().getZipCode();
        city = lotInfo.getAddressDetails().getCity();
        state = lotInfo.getAddressDetails().getState();
        country = "";
        fullAddress = lotInfo.getAddressDetails().getAddress();
        location = new LatLng(lotInfo.getLatLng().get(0), lotInfo.getLatLng().get(1));
        mMapView.getMapAsync(new com.google.android.gms.maps.OnMapReadyCallback() {
            @Override
            public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap1) {
                googleMap = googleMap1;
                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(location));
                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(location));
                googleMap.animateCamera(com.google.android.gms.maps.CameraUpdateFactory.zoomTo(15.0F), 2000, null);
            }
        });
        setupDefaults();
        populateViews();
    }

}

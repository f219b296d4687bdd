/*
 * Shows one parking offer for an event and lets the user book it. onCreateView reads a
 * SettingsData, a date as a millisecond string and an event name from the arguments. It then fills
 * the header, the one-date calendar and the flag list, and asks the server for a price review.
 * showPriceDetails puts the review into the price views, stores the order id and enables
 * submitting for totals of 0.60 or more. Submitting loads the Stripe customer and, when a card is
 * saved, opens a bottom sheet whose pay button books the spot and opens the confirmation activity
 * with the booking response.
 */
package com.dorbevan.parqyt.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.dorbevan.parqyt.Adapters.TimeListAdapter;
import com.dorbevan.parqyt.ConfimationPageActivity;
import com.dorbevan.parqyt.CustomApplicationClass;
import com.dorbevan.parqyt.List_Adapters.Parking_Available_Event_Detail_Adapter;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.TimeZoneHelper;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.stripe.payment.callback.CustomerCallback;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.model3.ParkingSession;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.model.request.PaymentReviewDetailsRequest;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import sunbob.mcalendarview.views.ExpCalendarView;

public class Detail_Event_Parking_Data extends Fragment {

    /**
     * Inflated layout; every setup method looks up its views through it, so it must be assigned
     * before any of them run.
     */
    View rootView;
    @BindView(R.id.title_parking)
    TextView title_parking;

    @BindView(R.id.full_address)
    TextView full_address;

    @BindView(R.id.availability_facility)
    RecyclerView availability_facility;

    @BindView(R.id.timesdata)
    TextView timesdata;

    @BindView(R.id.rating_star)
    ImageView rating_star;

    @BindView(R.id.parking_image_data)
    ImageView parking_image_data;

    /**
     * Event name from the arguments, shown as the title and sent with the booking.
     */
    String eventName;

    @BindView(R.id.hours_data)
    TextView hours_data;

    @BindView(R.id.total_hours_price)
    TextView total_hours_price;

    @BindView(R.id.service_fees)
    TextView service_fees;

    @BindView(R.id.tax_fees)
    TextView tax_fees;

    @BindView(R.id.discount)
    TextView discount;

    @BindView(R.id.total_pay)
    TextView total_pay;


    @BindView(R.id.submit_all_steps)
    TextView submit_all_steps;

    Context context;
    SettingsData parkingData;
    /**
     * Booking date as epoch milliseconds in a string; each use parses it with Long.parseLong
     * before formatting.
     */
    String dateString;

    /**
     * Static, so one list is shared by every instance of this fragment; loadFlags replaces it on
     * each view creation.
     */
    public static ArrayList<Boolean> checkFlags = new ArrayList<>();

    RelativeLayout bottomSheetLayout;
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Starts false and is set true only by showPriceDetails for a total of at least 0.60; onClick
     * ignores taps while it is false.
     */
    boolean canSubmit = false;

    /**
     * Filled by the Stripe customer callback in onClick; savedCard keeps the customer's card
     * sources for the sheet and the card picker.
     */
    Boolean hasSavedCard = false;
    CardSources savedCard;

    ExpCalendarView calendarView;
    TextView monthText;
    /**
     * Toggled by the expand arrow; month-change callbacks update the header only while it is
     * false.
     */
    Boolean expanded = false;

    /**
     * Empty until a price review or booking response supplies "order_id"; the pay button sends
     * whatever value it holds at that moment.
     */
    String orderId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.detail_parking_data, container, false);

        // Binding fills the annotated fields, so it has to come before any method that touches
        // them.
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();

        this.context = getActivity();

        // Any exception while reading the arguments is swallowed, so generalList keeps its default
        // of null, the value then passed as an extra to the confirmation screen.
        try {
            parkingData = (SettingsData) bundle.getSerializable(Keys.serializedData);
            dateString = bundle.getString("dateString");
            eventName = bundle.getString("eventName");
            // Builds a ParkingSpot by round-tripping a JSON object through Gson: id from
            // getSummary(), img_url from the detail value, and location lat/lon from items 0 and
            // 1.
            generalList = new Gson().fromJson(new JSONObject().put("id", parkingData.getSummary()).put("img_url", parkingData.getDetail().getValue()).put("location", new JSONObject().put("lat", parkingData.getItems()[0]).put("lon", parkingData.getItems()[1])).toString(), ParkingSpot.class);
        } catch (Exception ex) {

        }

        // Order matters: the sheet and calendar need rootView, loadFlags and populateViews need
        // parkingData and dateString, and the price request goes last so its response finds the
        // price views bound.
        initPlaceholder();
        setupBottomSheet();
        setupCalendar();

        loadFlags();

        populateViews();

        // The zone id is empty and the parking key goes as the spot id.
        fetchParkingData("", parkingData.key);

        return rootView;
    }

    private void initPlaceholder() {

    }

    private void setupCalendar() {

        // A missing or non-numeric dateString makes Long.parseLong throw; the catch below then
        // shows the exception message as a toast and the calendar stays unset.
        try {

            RecyclerView recyclerView = rootView.findViewById(R.id.timeRecylerView);
            monthText = rootView.findViewById(R.id.month);
            calendarView = rootView.findViewById(R.id.calendarView);

            ArrayList<String> timeStrings = new ArrayList<>();

            // The time list always holds exactly one entry: the booking time as "hh:mm a".
            timeStrings.add(DateUtils.formatMillis(Long.parseLong(dateString), "hh:mm a"));

            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            TimeListAdapter timeListAdapter = new TimeListAdapter(timeStrings);

            recyclerView.setAdapter(timeListAdapter);

            // The date is formatted as year, month and day joined by commas so it can be split
            // into the three numbers markDate takes.
            String day = DateUtils.formatMillis(Long.parseLong(dateString), "yyyy,MM,dd");

            String splitDay[] = day.split(",");

            calendarView.invalidate();

            // Marks left from an earlier view are cleared so only this booking's date stays
            // marked.
            ArrayList<sunbob.mcalendarview.vo.DateData> arrayLists = calendarView.getMarkedDates().getAll();
            if (arrayLists != null && arrayLists.size() > 0) {
                calendarView.getMarkedDates().getAll().clear();
            }

            // Integer.valueOf drops leading zeros, so a two-digit "03" month becomes 3.
            calendarView.markDate(
                    Integer.valueOf(splitDay[0]),
                    Integer.valueOf(splitDay[1]),
                    Integer.valueOf(splitDay[2]));

            // The initial header is the month abbreviation and four-digit year, the same "MMM -
            // yyyy" form the month-change callback writes.
            monthText.setText(DateUtils.formatMillis(Long.parseLong(dateString), "MMM") + " - " + DateUtils.formatMillis(Long.parseLong(dateString), "yyyy"));

            calendarView.setOnMonthChangeListener(new sunbob.mcalendarview.listeners.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {

                    // The header follows the calendar's callback only while collapsed. The
                    // callback gives the year and the month number, which is rendered as "MMM -
                    // yyyy", matching the initial label.
                    if (expanded == false) {
                        monthText.setText(DateUtils.reformatDate(String.valueOf(month), "MM", "MMM") + " - " + String.valueOf(year));
                    }
                }
            });


            ImageView expandImage = rootView.findViewById(R.id.expandImageView);
            expandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The icon is picked from the old value of expanded, before it is flipped
                    // below: collapsed shows the down arrow on the first tap.
                    if (expanded == false) {
                        expandImage.setImageResource(R.drawable.icon_arrow_down);
                    } else {
                        expandImage.setImageResource(R.drawable.icon_arrow_up);
                    }
                    // Setting the layout GONE then VISIBLE makes it lay out again after the icon
                    // changes.
                    RelativeLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);
                    relativeLayout.setVisibility(View.GONE);
                    relativeLayout.invalidate();
                    relativeLayout.setVisibility(View.VISIBLE);


                    expanded = !expanded;

                }
            });

        } catch (Exception ex) {

            ToastHelper.showToast(context, ex.getMessage());
        }

    }


    /**
     * The sheet starts collapsed, and its fields are reused by the pay, cancel and submit
     * handlers. A closed sheet is hidden with setVisibility rather than the behaviour's hidden
     * state.
     */
    private void setupBottomSheet() {

        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        // Hideable is allowed here, but the callbacks below turn a hidden state back into
        // collapsed.
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        rootView.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetLayout.setVisibility(View.INVISIBLE);

                // The parking key is passed as zoneId and the stored order id as spotId.
                // bookParking sends that spotId in the ParkingSession.
                bookParking(parkingData.key, orderId, "");

            }
        });

        rootView.findViewById(R.id.cancelTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetLayout.setVisibility(View.INVISIBLE);
            }
        });

        rootView.findViewById(R.id.bankLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the card picker in place of the current content, handing it the card
                // sources loaded in onClick; that value is null if onClick has not loaded them.
                Fragment fragment = new Select_Card_Page();

                Bundle bundle = new Bundle();
                bundle.putSerializable(Keys.serializedData, savedCard);
                fragment.setArguments(bundle);

                FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, true, false);
            }
        });

        rootView.findViewById(R.id.shippingLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        rootView.findViewById(R.id.contactLinearLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // A hidden sheet is brought back to the collapsed state
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View view, float v) {

                // Sliding while hidden forces collapsed, so the sheet never stays hidden through a
                // drag.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.getState();
                }
            }

            @Override
            public void onStateChanged(View view, int newState) {

                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
    }


    /**
     * The request is built inside onToken. Its token argument is sent as the first parameter of
     * reviewPaymentDetails. This method never shows the loader itself.
     */
    void fetchParkingData(String zoneId, String spotId) {

        FirebaseDataService.fetchIdToken(new MessageCallback() {

            @Override
            public void onToken(String token) {

                // The base URL is reassigned right before the service is created for this request.
                StripeConfig.baseUrl = ApiConfig.buildBaseUrl();

                Call<ResponseBody> reportSpotReq = new ApiClientFactory().createService().reviewPaymentDetails(
                        token,
                        new PaymentReviewDetailsRequest(ApiConfig.UserPrefs.getUserId(getActivity()), zoneId, spotId)
                );

                reportSpotReq.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {

                            // The body is read as a string and parsed as JSON; a null body, such
                            // as on an error status, throws and reaches the catch, which hides the
                            // loader.
                            JSONObject responseObject = new JSONObject(response.body().string());

                            boolean authenticated = responseObject.getBoolean("authenticated");

                            if (authenticated) {

                                // The "data" object carries the prices and order id that
                                // showPriceDetails reads.
                                JSONObject dataObject = responseObject.getJSONObject("data");
                                showPriceDetails(dataObject);

                                LoadingDialog.getInstance().hideLoader();

                            }

                        } catch (Exception e) {

                            LoadingDialog.getInstance().hideLoader();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        LoadingDialog.getInstance().hideLoader();
                    }
                });
            }
        });
    }

    /**
     * The loader is shown first. Each response or failure path below hides it, except when onToken
     * is never called.
     */
    void bookParking(String zoneId, String spotId, String orderId) {

        // Shown before the token request, so it covers the token lookup as well as the network
        // call.
        LoadingDialog.getInstance().showLoader(context, "");

        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();

        FirebaseDataService.fetchIdToken(new MessageCallback() {

            @Override
            public void onToken(String token) {

                // The displayed total is read here, still with its "$" prefix.
                String totalPrice = total_pay.getText().toString();

                totalPrice.substring(1);

                // Items 0 and 1 are the parking's latitude and longitude, the same indices used
                // for the location in onCreateView. The user's zone comes from the application's
                // current location.
                String timezoneId = TimeZoneHelper.getTimeZoneId(Double.parseDouble(parkingData.getItems()[0]), Double.parseDouble(parkingData.getItems()[1]));
                String currentTimezoneId = TimeZoneHelper.getTimeZoneId(CustomApplicationClass.currentLocation.latitude, CustomApplicationClass.currentLocation.longitude);

                // Current offsets of the parking's time zone and of the user's time zone
                TimeZone timezone = TimeZone.getTimeZone(timezoneId);
                int timezoneOffset = timezone.getOffset(System.currentTimeMillis());


                TimeZone currentTimezone = TimeZone.getTimeZone(currentTimezoneId);
                // Both offsets are in milliseconds and include daylight saving: for a zone at UTC-5
                // during daylight saving, getOffset gives -14400000.
                int currentTimezoneOffset = currentTimezone.getOffset(System.currentTimeMillis());

                // The session carries the user id, the millisecond date string, the event name,
                // the spot id, the parking summary id and both offsets as decimal strings.
                Call<ResponseBody> reportSpotReq = new ApiClientFactory().createService().confirmParkingLot(
                        token,
                        new ParkingSession(
                                ApiConfig.UserPrefs.getUserId(getActivity()),
                                dateString,
                                eventName,
                                spotId,
                                parkingData.getSummary(),
                                String.valueOf(timezoneOffset),
                                String.valueOf(currentTimezoneOffset)
                        )
                );

                reportSpotReq.enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try {


                            JSONObject responseObject = new JSONObject(response.body().string());

                            boolean authenticated = responseObject.getBoolean("authenticated");

                            if (authenticated) {

                                // Read before the status check, so a response without "data" goes
                                // to the catch even when the status is success.
                                JSONObject dataObject = responseObject.getJSONObject("data");

                                String status = responseObject.getString("status");
                                // Any status but "success" goes to the catch below, so the
                                // confirmation screen opens only for a booked parking.
                                if (status.equals("success")) {

                                    AppUtils.showToast(context, "Parking Book Successfully");
                                } else {
                                    throw new Exception(status);
                                }

                                // Refreshes the price views and orderId from the booking response
                                // before the total is read again for the confirmation extras.
                                showPriceDetails(dataObject);
                                LoadingDialog.getInstance().hideLoader();

                                String response_json = responseObject.toString();

                                // The confirmation screen gets the whole response as JSON text,
                                // the ParkingSpot built in onCreateView, the paymentPrices field
                                // and the displayed total.
                                context.startActivity(new Intent(context, ConfimationPageActivity.class)
                                        .putExtra("ResponseJson",response_json)
                                        .putExtra("generalListPojo",generalList)
                                        .putExtra("payment_prices_pojo",paymentPrices)
                                        .putExtra("total_pay", total_pay.getText().toString()));

                            } else {

                                LoadingDialog.getInstance().hideLoader();
                            }

                        } catch (Exception e) {

                            // Any exception lands here, including a missing "data" or "status" key,
                            // a status other than "success" or a non-JSON body. Each one shows the
                            // same duplicate-booking toast.
                            LoadingDialog.getInstance().hideLoader();
                            ToastHelper.showToast(context,"You have booked the same parking already !!");

                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        LoadingDialog.getInstance().hideLoader();
                    }
                });
            }
        });
    }

    /**
     * generalList is set only in onCreateView; both fields are passed as Intent extras to the
     * confirmation screen.
     */
    ParkingSpot generalList; PriceEstimate paymentPrices;

    /**
     * Fills the price rows from a server "data" object as "$" plus the double's string form, e.g.
     * 12.5 shows as "$12.5". A missing required key stops the update at that point; a missing
     * "fees" leaves tax, total and orderId unchanged.
     */
    void showPriceDetails(JSONObject json) {

        try {

            total_hours_price.setText("$" + json.getDouble("original_price"));
            service_fees.setText("$" + json.getDouble("fees"));
            tax_fees.setText("$" + json.getDouble("tax"));
            total_pay.setText("$" + json.getDouble("total"));

            // Stored for the pay button, which passes it to bookParking.
            orderId = json.getString("order_id");

            // Discount is optional: without it the discount view keeps its previous text and the
            // rest still runs.
            try {
                discount.setText("$" + json.getDouble("discount"));
            } catch (Exception ex) {
            }

            // A total below 0.60, e.g. 0.50, shows an alert and greys the button without setting
            // canSubmit; 0.60 or more enables submitting.
            if (json.getDouble("total") < 0.60) {

                AppUtils.showAlertDialog(getActivity(), "Your price is too low", "Message", "OK", null, null, "", "", null, true);
                submit_all_steps.setBackgroundResource(R.drawable.g_grey_button);

            } else {

                submit_all_steps.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
                canSubmit = true;

            }

        } catch (Exception ex) {

        }
    }

    /**
     * Replaces the shared static list with four flags in the order second, first, third, fourth.
     */
    void loadFlags() {

        checkFlags = new ArrayList<>();

                checkFlags.add(parkingData.getFlags().getSecond() );
                checkFlags.add(parkingData.getFlags().getFirst() );

                checkFlags.add(parkingData.getFlags().getThird() );
                checkFlags.add(parkingData.getFlags().getFourth() );

    }

    void populateViews() {

        ImageLoader.loadImage(getActivity(), parkingData.getDetail().getValue(), R.drawable.ic_user_grey, parking_image_data);
        title_parking.setText(eventName);
        // The real address is not shown on this screen; a fixed text stands in its place.
        full_address.setText("Address will display after booking.");
        hours_data.setText("Price");
        // The date is shown as day/month/year from the same millisecond string.
        timesdata.setText("Date: " + DateUtils.formatMillis(Long.parseLong(dateString), "dd/MM/yyyy") );

        availability_facility.setLayoutManager(new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false));

        // The facility grid has two columns and is given an empty list here.
        availability_facility.setAdapter(new Parking_Available_Event_Detail_Adapter(context, new ArrayList<>()));


    }

    /**
     * Bound to the submit button; the id check keeps the handler limited to that view.
     */
    @OnClick(R.id.submit_all_steps)
    public void onClick(View v) {

        if (v.getId() == R.id.submit_all_steps) {

            if (canSubmit) {

                // The customer lookup runs on each tap; the sheet is filled only once it answers.
                StripePaymentHelper.fetchCustomer(context, new CustomerCallback() {
                    @Override
                    public void onCustomerLoaded(Boolean has_saved_card, CardSources card) {

                        // When the customer has no saved card, savedCard keeps its earlier value
                        // and nothing else happens.
                        hasSavedCard = has_saved_card;

                        if (hasSavedCard) {
                            savedCard = card;
                        }

                        if (hasSavedCard) {

                            // An empty source list opens the save-card screen through the host
                            // activity with request code 3000, so the result goes to the activity
                            // rather than this fragment.
                            if (savedCard.getSources().getData().size() == 0) {

                                ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);

                            } else {

                                ((TextView) rootView.findViewById(R.id.bankName)).setText(savedCard.getSources().getData().get(0).getBrand() + " ** " + savedCard.getSources().getData().get(0).getLast4());

                                ((TextView) rootView.findViewById(R.id.subtotal)).setText(total_hours_price.getText().toString());
                                ((TextView) rootView.findViewById(R.id.salesTax)).setText(service_fees.getText().toString());
                                ((TextView) rootView.findViewById(R.id.shipping)).setText(discount.getText().toString());
                                ((TextView) rootView.findViewById(R.id.total)).setText(total_pay.getText().toString());

                                // Visibility is restored before expanding, since the pay and
                                // cancel buttons leave the sheet invisible.
                                bottomSheetLayout.setVisibility(View.VISIBLE);
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                    }
                });
            }

        }

    }
}

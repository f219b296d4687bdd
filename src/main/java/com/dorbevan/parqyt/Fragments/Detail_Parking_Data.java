/*
 * Shows the booking summary for one parking spot and drives payment for it. onCreateView reads the
 * spot, price estimate and in/out times from the arguments. It then sets up the payment bottom
 * sheet, the calendar, the amenity flags and the header text, and finally asks the server to
 * review the order. The review response fills the price fields, stores orderId and sets canPay
 * once the total is at least 0.6. Submit then loads saved cards and either opens the card-saving
 * screen or shows the sheet, whose pay button books the spot with the stored orderId and opens the
 * confirmation screen on success.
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
import com.dorbevan.parqyt.List_Adapters.Parking_Available_Detail_Adapter;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.stripe.payment.callback.CustomerCallback;
import com.dorbevan.parqyt.util.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sunbob.mcalendarview.views.ExpCalendarView;

/**
 * The view fields below are filled by ButterKnife.bind in onCreateView and set to null again by
 * the binding's unbind.
 */
public class Detail_Parking_Data extends Fragment {

    @BindView(R.id.title_parking)
    TextView title_parking;

    @BindView(R.id.full_address)
    TextView full_address;

    @BindView(R.id.timesdata)
    TextView timesdata;

    @BindView(R.id.rating_star)
    ImageView rating_star;

    @BindView(R.id.parking_image_data)
    ImageView parking_image_data;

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

    @BindView(R.id.availability_facility)
    RecyclerView availability_facility;




    /**
     * Set from getActivity in onCreateView; onClick later casts it to Activity to start the
     * card-saving screen.
     */
    Context context;

    /**
     * Set only when fetchCustomer reports a customer; it is passed as is to Select_Card_Page, so
     * it may still be null there.
     */
    com.dorbevan.parqyt.payment.card.CardSources savedCards;

    Boolean hasSavedCard = false;
    /**
     * Flipped by the arrow icon; while true, month changes leave the month label unchanged.
     */
    Boolean expanded = false;

    RelativeLayout bottomSheetLayout;
    BottomSheetBehavior bottomSheetBehavior;

    TextView monthText;
    ExpCalendarView calendarView;


    /**
     * Set only by showPriceDetails, and never set back to false; onClick does nothing while it is
     * false.
     */
    boolean canPay = false;

    View rootView;

    /**
     * Empty until showPriceDetails reads "order_id", so pressing pay before the review response
     * arrives books with an empty order id.
     */
    String orderId = "";

    /**
     * Epoch milliseconds kept as decimal strings, parsed with Long.parseLong each time
     * setupCalendar needs them.
     */
    String startMillis, endMillis;

    com.dorbevan.parqyt.model.spot.ParkingSpot parkingDetail;
    com.dorbevan.parqyt.model3.PriceEstimate paymentPrices;

    private void initPlaceholder(){
    }

    /**
     * Any exception in here, such as parseLong failing on a null or non-numeric time, skips the
     * rest of the setup and shows its message as a toast.
     */
    private void setupCalendar() {
        try {

            RecyclerView timeRecyclerView = rootView.findViewById(R.id.timeRecylerView);


            monthText = rootView.findViewById(R.id.month);
            calendarView = rootView.findViewById(R.id.calendarView);


            // Two chips only, the start and end clock times in 12-hour form with an AM/PM marker.
            ArrayList<String> list = new ArrayList<>();
            list.add(DateUtils.formatMillis(Long.parseLong(startMillis), "hh:mm a"));
            list.add(DateUtils.formatMillis(Long.parseLong(endMillis), "hh:mm a"));

            timeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            timeRecyclerView.setAdapter(new TimeListAdapter(list));


            // Each array holds year, month and day; Integer.valueOf drops leading zeros, so a
            // month part "03" is marked as 3.
            String[] startTime = DateUtils.formatMillis(Long.parseLong(startMillis), "yyyy,MM,dd").split(",");
            String[] endTime = DateUtils.formatMillis(Long.parseLong(endMillis), "yyyy,MM,dd").split(",");

                /// Highlight DAtes
            calendarView.invalidate();

            ArrayList<sunbob.mcalendarview.vo.DateData> dates = calendarView.getMarkedDates().getAll();
            if (dates != null && dates.size() > 0) {
                // The list from getAll is cleared in place, so only the two days marked below stay
                // highlighted.
                calendarView.getMarkedDates().getAll().clear();
            }

            calendarView.markDate(Integer.valueOf(startTime[0]), Integer.valueOf(startTime[1]), Integer.valueOf(startTime[2]));
            calendarView.markDate(Integer.valueOf(endTime[0]), Integer.valueOf(endTime[1]), Integer.valueOf(endTime[2]));

            // The label is built from the start time only, even when the end falls in a later
            // month.
            monthText.setText(DateUtils.formatMillis(Long.parseLong(startMillis), "MMM") + " - " + DateUtils.formatMillis(Long.parseLong(startMillis), "yyyy"));


            calendarView.setOnMonthChangeListener(new sunbob.mcalendarview.listeners.OnMonthChangeListener() {
                @Override
                public void onMonthChange(int year, int month) {
                    if (!expanded) {
                        monthText.setText(DateUtils.reformatDate(String.valueOf(month), "MM", "MMM") + " - " + String.valueOf(year));
                    }
                }
            });


            final ImageView expandImageView = rootView.findViewById(R.id.expandImageView);
            expandImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is chosen from the value of expanded before it is flipped on the
                    // last line.
                    expandImageView.setImageResource(!expanded ? R.drawable.icon_arrow_down : R.drawable.icon_arrow_up);

                    RelativeLayout relativeLayout = rootView.findViewById(R.id.relativeLayout);
                    // Going to GONE and back to VISIBLE makes the layout measure and draw this
                    // view again.
                    relativeLayout.setVisibility(View.GONE);
                    relativeLayout.invalidate();
                    relativeLayout.setVisibility(View.VISIBLE);

                    expanded = !expanded;
                }
            });

        } catch (Exception e) {
            ToastHelper.showToast(context, e.getMessage());
        }
    }

    /**
     * The sheet starts collapsed, and a hidden state is pushed back to collapsed in both
     * callbacks. It therefore leaves the screen only by being set INVISIBLE, as pay and cancel do.
     */
    private void setupBottomSheet() {
        // bottom sheet
        bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);


        rootView.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetLayout.setVisibility(View.INVISIBLE);
                // Books with the orderId set by the most recent showPriceDetails call.
                bookParking(parkingDetail.getIdentifier(), orderId, parkingDetail.getTitle());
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
                // The card-picking page gets savedCards through its arguments and replaces this
                // fragment in content_frame.
                Fragment fragment = new com.dorbevan.parqyt.Fragments.Select_Card_Page();
                Bundle bundle = new Bundle();
                bundle.putSerializable(com.dorbevan.parqyt.util.Keys.serializedData, savedCards);
                fragment.setArguments(bundle);
                com.dorbevan.parqyt.util.FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, true, false);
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




        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.getState();
                }
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

    }

    /**
     * The arguments must hold a ParkingSpot under serializedData, PriceEstimate under
     * serializedPrice, and "inTime"/"outTime" strings. Everything called below reads those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.detail_parking_data, container, false);

        // Must run after the inflate and before any use of the bound fields below.
        ButterKnife.bind(this, rootView);

        Bundle bundle = getArguments();
        context = getActivity();

        // If reading fails, the fields keep their previous values, which are null on a first
        // creation.
        try {
            parkingDetail = (com.dorbevan.parqyt.model.spot.ParkingSpot) bundle.getSerializable(com.dorbevan.parqyt.util.Keys.serializedData);
            paymentPrices = (com.dorbevan.parqyt.model3.PriceEstimate) bundle.getSerializable(com.dorbevan.parqyt.util.Keys.serializedPrice);
            startMillis = bundle.getString("inTime");
            endMillis = bundle.getString("outTime");

        } catch (Exception e) {

        }

          initPlaceholder();
        setupBottomSheet();
        setupCalendar();

        loadAvailabilityFlags();

        bindParkingInfo();

        // Runs last because it needs paymentPrices and parkingDetail; it sends an empty card id
        // and the spot's getIdCode as the customer argument.
        createOrder("", parkingDetail.getIdCode());

        return rootView;
    }


    /**
     * Puts the duration into the slot of PriceBreakdown matching the rate, in argument order
     * monthly, hourly, daily, weekly. For example, rate "daily" with duration 2 gives
     * PriceBreakdown(0, 0, 2, 0) and rate type "daily". An unmatched rate leaves rateType empty
     * and price null, which Gson writes as "null".
     */
    void createOrder(String card_id, String customer){
        LoadingDialog.getInstance().showLoader(context, "");

        String rateType = "";
        com.dorbevan.parqyt.model3.PriceBreakdown price = null;
        if (paymentPrices.getRateType().equals("hours")) {
            rateType = "hourly";
            price = new com.dorbevan.parqyt.model3.PriceBreakdown(0d, paymentPrices.getDuration(), 0d, 0d);
        } else if (paymentPrices.getRateType().equals("daily")) {
            rateType = "daily";
            price = new com.dorbevan.parqyt.model3.PriceBreakdown(0d, 0d, paymentPrices.getDuration(), 0d);
        } else if (paymentPrices.getRateType().equals("week")) {
            rateType = "weekly";
            price = new com.dorbevan.parqyt.model3.PriceBreakdown(0d, 0d, 0d, paymentPrices.getDuration());
        } else if (paymentPrices.getRateType().equals("month")) {
            rateType = "monthly";
            price = new com.dorbevan.parqyt.model3.PriceBreakdown(paymentPrices.getDuration(), 0d, 0d, 0d);
        }

        final String finalRateType = rateType;
        final com.dorbevan.parqyt.model3.PriceBreakdown finalPrice = price;
        FirebaseDataService.fetchIdToken(new com.dorbevan.parqyt.callback2.MessageCallback() {
            @Override
            public void onToken(String token) {

                // The base URL is set again just before each service is built.
                StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
                new ApiClientFactory().createService().reviewPayment(token, new com.dorbevan.parqyt.model.request.UserInfo(ApiConfig.UserPrefs.getUserId(getActivity()), card_id, customer, new Gson().toJson(finalPrice), true, finalRateType)).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx response has a null body, so this throws and the catch
                            // below only hides the loader.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Only an authenticated response fills the prices; otherwise canPay
                            // keeps its value.
                            if (jsonObject.getBoolean("authenticated")) {

                                JSONObject result = jsonObject.getJSONObject("data");

                                showPriceDetails(result);


                                LoadingDialog.getInstance().hideLoader();

                            } else {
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
     * Dates come from ParkFragment.startDate and endDate, formatted in UTC to match the literal 'Z'.
     */
    void bookParking(String parkingId, String orderId, String title) {
        LoadingDialog.getInstance().showLoader(context, "");

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        String note = "General Parking from (UTC):" + format.format(ParkFragment.startDate) + ",to:" + format.format(ParkFragment.endDate);
        FirebaseDataService.fetchIdToken(new com.dorbevan.parqyt.callback2.MessageCallback() {
            @Override
            public void onToken(String token) {

                // Drops the leading "$" added by showPriceDetails, so "$12.5" is sent as "12.5".
                String amount = total_pay.getText().toString().substring(1);

                // With no availability records, the loader is hidden and nothing is booked.
                if (parkingDetail.getSpots().size() > 0) {
                    // picks one availability record at random
                    Random rand = new Random();
                    // nextInt(n) returns 0 to n-1, so each record in the list can be chosen.
                    int index = rand.nextInt((parkingDetail.getSpots().size()));

                    final com.dorbevan.parqyt.model.spot.AvailabilityRecord record = parkingDetail.getSpots().get(index);
                    // The booking call is made only when this check reports true; otherwise the
                    // loader is simply hidden.
                    StripePaymentHelper.checkSavedCard(context, amount, record.getIdentifier(), new com.dorbevan.parqyt.callback2.ValueResultCallback() {
                        @Override
                        public void onResult(Boolean value, com.google.firebase.database.DataSnapshot snapshot) {
                            if (value) {

                                StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
                                // The note and both date fields use the same UTC format built
                                // above.
                                new ApiClientFactory().createService().confirmGeneralParking(token, new com.dorbevan.parqyt.model3.DailyBookingRequest(ApiConfig.UserPrefs.getUserId(getActivity()), parkingId, note, orderId, format.format(ParkFragment.startDate), format.format(ParkFragment.endDate))).enqueue(new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response.body().string());
                                            if (jsonObject.getBoolean("authenticated")) {

                                                JSONObject result = jsonObject.getJSONObject("data");
                                                // Any status but "success" goes to the catch
                                                // below, so the confirmation screen does not open.
                                                String status = jsonObject.getString("status");

                                                if (status.equals("success")) {
                                                    AppUtils.showToast(context, "Parking Book Successfully");
                                                } else {
                                                    throw new Exception(status);
                                                }

                                                // Refreshes total_pay and orderId before total_pay's
                                                // text is put into the intent below.
                                                showPriceDetails(result);


                                                LoadingDialog.getInstance().hideLoader();
                                                String responseJson = jsonObject.toString();

                                                context.startActivity(new Intent(context, ConfimationPageActivity.class)
                                                       .putExtra("ResponseJson", responseJson)
                                                        .putExtra("generalListPojo",parkingDetail)
                                                        .putExtra("payment_prices_pojo",paymentPrices)
                                                        .putExtra("total_pay",total_pay.getText().toString()));

                                            } else {
                                                LoadingDialog.getInstance().hideLoader();
                                                ToastHelper.showToast(context, "Error Response !!");
                                            }
                                        } catch (Exception e) {
                                            e.getMessage();
                                            LoadingDialog.getInstance().hideLoader();
                                            // This is shown for any exception in the block above,
                                            // including a JSON parse error, a missing key or a
                                            // status other than "success".
                                            ToastHelper.showToast(context, "You have booked the same parking already !!");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        // A network failure only hides the loader, with no message
                                        // to the user.
                                        LoadingDialog.getInstance().hideLoader();
                                    }
                                });

                            } else {
                                LoadingDialog.getInstance().hideLoader();
                            }
                        }
                    });
                } else {
                    LoadingDialog.getInstance().hideLoader();
                }
            }
        });
    }

    /**
     * Does nothing until showPriceDetails has set canPay.
     */
    @OnClick(R.id.submit_all_steps)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_all_steps:
                if (canPay) {

                    StripePaymentHelper.fetchCustomer(context, new CustomerCallback() {
                        @Override
                        public void onCustomerLoaded(Boolean result, com.dorbevan.parqyt.payment.card.CardSources cards) {
                            // When no customer is found, hasSavedCard stays false and neither
                            // branch below runs.
                            hasSavedCard = result;
                            if (result) {
                                savedCards = cards;
                            }
                            if (hasSavedCard) {
                                // With no saved cards, the card-saving screen is started through
                                // the hosting activity, so its result goes to that activity and
                                // not to this fragment.
                                if (savedCards.getSources().getData().size() == 0) {
                                    ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);
                                } else {
                                    ((TextView) rootView.findViewById(R.id.bankName)).setText(savedCards.getSources().getData().get(0).getBrand() + " ** " + savedCards.getSources().getData().get(0).getLast4());
                                    ((TextView)  rootView.findViewById(R.id.subtotal)).setText(total_hours_price.getText().toString());
                                    ((TextView)  rootView.findViewById(R.id.salesTax)).setText(service_fees.getText().toString());
                                    ((TextView)   rootView.findViewById(R.id.shipping)).setText(discount.getText().toString());
                                    ((TextView)  rootView.findViewById(R.id.total)).setText(total_pay.getText().toString());
                                    bottomSheetLayout.setVisibility(View.VISIBLE);
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }
                            }
                        }
                    });

                }
                break;
        }
    }



    /**
     * Static and replaced on each loadAvailabilityFlags call, so it holds the flags of the spot
     * shown most recently. The index order is gated, covered, lit, evCharging, guarded, disabled.
     */
    public static ArrayList<Boolean> availabilityFlags = new ArrayList<>();

    void loadAvailabilityFlags() {
        // A new list is assigned instead of clearing the old one, so a holder of the earlier list
        // keeps the earlier flags.
        availabilityFlags = new ArrayList<>();
        availabilityFlags.add(parkingDetail.getCategories().getGated());
        availabilityFlags.add(parkingDetail.getCategories().getCovered());
        availabilityFlags.add(parkingDetail.getCategories().getLit());
        availabilityFlags.add(parkingDetail.getCategories().getEvCharging());
        availabilityFlags.add(parkingDetail.getCategories().getGuarded());
        availabilityFlags.add(parkingDetail.getCategories().getDisabled());
    }




    void bindParkingInfo(){


        ImageLoader.loadImage(getActivity(),parkingDetail.getImageUrl(), R.drawable.ic_user_grey, parking_image_data);


        title_parking.setText(parkingDetail.getTitle());
        // This text is replaced by the from/to line further down.
        timesdata.setText(parkingDetail.getTitle());
        full_address.setText("Address will display after booking.");


        // Uses the default time zone, unlike the UTC format in bookParking.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM d  HH:mm");
        String inTime   = format.format(ParkFragment.startDate);
        String outTime  = format.format(ParkFragment.endDate);


        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Formatting with two decimals and parsing back rounds the duration; Locale.US keeps a dot
        // separator that Double.valueOf can parse. A duration of 2.0 becomes "2.00", then 2.0, and
        // is shown as "2.0Hours".
        double hours = Double.valueOf(df.format(paymentPrices.getDuration()));
        hours_data.setText(hours+"Hours");
        timesdata.setText("from: "+inTime+", to: "+outTime);


        availability_facility.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        // The grid starts with an empty list.
        availability_facility.setAdapter(new Parking_Available_Detail_Adapter(context, new ArrayList<>()));

    }


    /**
     * A missing "original_price", "fees", "tax", "total" or "order_id" ends this method at that
     * point without a message; "discount" alone is optional.
     */
    void showPriceDetails(JSONObject obj) {
        try {
            // Concatenating a double uses its default text, so 12.5 shows as "$12.5".
            total_hours_price.setText("$" + obj.getDouble("original_price"));
            service_fees.setText("$" + obj.getDouble("fees"));
            tax_fees.setText("$" + obj.getDouble("tax"));
            total_pay.setText("$" + obj.getDouble("total"));
            orderId = obj.getString("order_id");
            try {
                discount.setText("$" + obj.getDouble("discount"));
            } catch (Exception e) {
            }

            // For example, a total of 0.5 shows the alert and greys the button, and canPay keeps
            // its old value; a total of 0.6 or more enables paying.
            if (obj.getDouble("total") < 0.6) {
                AppUtils.showAlertDialog(getActivity(), "Your price is too low", "Message", "OK", null, null, "", "", null, true);
                submit_all_steps.setBackgroundResource(R.drawable.g_grey_button);
            } else {
                submit_all_steps.setBackgroundResource(R.drawable.shape_rectangle_semicircle_corner_stroke_orange);
                canPay = true;
            }
        } catch (Exception ignored) {

        }
    }
}

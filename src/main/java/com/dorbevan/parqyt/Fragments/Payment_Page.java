/*
 * Shows the signed-in user's name and photo above a two-tab pager ("RESERVATION" and "HOSTING").
 * Tapping payment_method loads the Stripe customer and then either opens a card-selection page
 * with the saved cards or starts the SaveCard screen under request code 3000. The no-data view,
 * layout and initialized flag are static and reassigned each time the view is created, so they
 * refer to the latest view.
 */
package com.dorbevan.parqyt.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.adapter.PaymentPagerAdapter;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.stripe.payment.StripePaymentHelper;
import com.dorbevan.parqyt.stripe.payment.callback.CustomerCallback;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class Payment_Page extends Fragment {

    /**
     * Static, so code without an instance can toggle the empty state; reassigned on every
     * onCreateView.
     */
    public static TextView noDataView;
    public static LinearLayout layoutSet;
    /**
     * Reset to false on each view creation.
     */
    public static boolean initialized = false;

    @BindView(R.id.name_user)
    TextView name_user;

    /**
     * Not bound by ButterKnife; onCreateView looks it up by id after binding.
     */
    RoundedImageView userImage;

    @BindView(R.id.view_pager_slider)
    ViewPager view_pager_slider;

    @BindView(R.id.top_header)
    TextView top_header;

    @BindView(R.id.pager_header)
    TabLayout pager_header;

    ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * The hosting activity; openPaymentMethods casts it to Activity to start SaveCard for a
     * result.
     */
    Context context;
    int switchDelay=2000;

    public Payment_Page() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_payment__page, container, false);
        noDataView=view.findViewById(R.id.nodatafound);
        layoutSet=view.findViewById(R.id.layout_set);
        ButterKnife.bind(this, view);
        userImage= view.findViewById(R.id.user_iamge);

        context = getActivity();
        getArguments();
        initialized=false;
        // Filled only when empty, because a fragment coming back from the back stack keeps its
        // list. On that second pass the size is already 2, so no duplicate tabs are added.
        if (tabTitles.size() == 0) {
            tabTitles.add("RESERVATION");
            tabTitles.add("HOSTING");
        }
        // Built on the child fragment manager, so the tab pages are nested inside this fragment.
        PaymentPagerAdapter pagerAdapter = new PaymentPagerAdapter(getChildFragmentManager(), tabTitles);

        view_pager_slider.setAdapter(pagerAdapter);
        loadUserInfo();
        return view;
    }

    private void loadUserInfo() {

        name_user.setText(ApiConfig.UserPrefs.getName(context));

        // The grey user icon is the placeholder for the rounded image.
        ImageLoader.loadRoundedImage(context, ApiConfig.UserPrefs.getPhoto(context),R.drawable.ic_user_grey, userImage);
    }

    @OnClick({R.id.payment_method})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.payment_method:
                openPaymentMethods();
        }
    }

    /**
     * The result arrives in a callback. A customer with at least one card source goes to
     * Select_Card_Page; a customer with an empty source list, or with no card available, goes to
     * SaveCard.
     */
    public void openPaymentMethods() {
        StripePaymentHelper.fetchCustomer(context, new CustomerCallback() {

            @Override
            public void onCustomerLoaded(Boolean isCardAvailable, CardSources cardSources) {
                if (isCardAvailable) {
                    // Only read when isCardAvailable is true; this chain of calls assumes the
                    // sources and their data list are present in that case.
                    if (cardSources.getSources().getData().size() != 0) {
                        Select_Card_Page myFragment = new Select_Card_Page();
                        Bundle bundle = new Bundle();
                        // The whole CardSources object is passed to the next page as a
                        // Serializable under Keys.serializedData.
                        bundle.putSerializable(Keys.serializedData, cardSources);
                        myFragment.setArguments(bundle);

                        FragmentUtils.replaceFragment(context, myFragment,
                                R.id.content_frame, true, false);

                    } else {

                        ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);
                    }
                } else {
                    ((Activity) context).startActivityForResult(new Intent(context, SaveCard.class), 3000);
                }
            }

        });
    }

}

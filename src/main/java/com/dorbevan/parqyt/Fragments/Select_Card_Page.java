/*
 * Shows a screen for choosing a payment card. It inflates the card selection layout, binds its
 * views with ButterKnife, and reads a serialized CardSources from the fragment arguments. If that
 * object holds any card, the first card's brand, last four digits and expiry fill the detail text
 * views, and the whole set goes to a Card_List_Adapter on the recycler view. It then asks
 * CustomerRepository for payment provider data, and the add-card button opens the SaveCard
 * activity through the host activity.
 */
package com.dorbevan.parqyt.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.dorbevan.parqyt.List_Adapters.Card_List_Adapter;
import com.dorbevan.parqyt.LoginSignUp.SaveCard;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.payment.card.CardSources;
import com.dorbevan.parqyt.model.payment.ChargeRecord;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;

public class Select_Card_Page extends Fragment {
    @BindView(R.id.card_list)
    RecyclerView card_list;
    @BindView(R.id.card_detail)
    TextView card_detail;
    @BindView(R.id.exp_data)
    TextView exp_data;

    Context context;
    CardSources cards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_card, container, false);
        try {
            // Binding must happen before any of the bound views are used below, since it is what
            // fills card_list, card_detail and exp_data.
            ButterKnife.bind(this, v);
            ArrayList<ChargeRecord> chargeRecordsArray = new ArrayList<>();
            context = getActivity();


            // Requires arguments holding a CardSources under Keys.serializedData; if they are
            // absent, the resulting exception is caught below and the view is returned without
            // card details or adapter.
            cards = (CardSources) getArguments().getSerializable(Keys.serializedData);
            // Only the card at index 0 fills the detail views, shown as brand, " ** ", last four
            // digits, then "Exp- " month "-" year; an empty list leaves them as laid out.
            if(cards.sources.getData().size()!=0) {

                card_detail.setText(cards.getSources().getData().get(0).getBrand() + " ** " + cards.getSources().getData().get(0).getLast4());
                exp_data.setText("Exp- " + cards.getSources().getData().get(0).getExpMonth() + "-" + cards.getSources().getData().get(0).getExpYear());
            }
            // The adapter gets an empty charge-record list together with the card sources.
            card_list.setAdapter(new Card_List_Adapter(getActivity(), chargeRecordsArray,cards));
            loadCards();
        } catch (Exception e) {
            e.getMessage();
        }
        return v;
    }
    /**
     * Relies on the context field assigned in onCreateView, so it must not run before that
     * assignment.
     */
    public void loadCards(){
        CustomerRepository.loadPaymentProvider(context, new ValueResultCallback() {
            @Override
            public void onResult(Boolean success, final DataSnapshot result) {
                if (success) {
                    for(DataSnapshot item: result.getChildren()) {
                    }

                }
            }
        });
    }

    @OnClick({R.id.add_Card})
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.add_Card) {

            // Calling it on the activity sends the result for request code 3000 to the host
            // activity's onActivityResult, not to this fragment's.
            getActivity().startActivityForResult(new Intent(getActivity(), SaveCard.class), 3000);
        }
    }
}

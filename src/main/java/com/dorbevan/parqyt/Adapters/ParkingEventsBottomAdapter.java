/*
 * Shows an array of SettingsData records as cards in general_parking_bottom_cell. Each card has a
 * label, a distance, a fixed star rating, a price and four facility icons tinted blue or grey from
 * the record's flags. Tapping a card opens Detail_Event_Parking_Data in content_frame when the
 * user is logged in. The detail screen gets the tapped record plus the dateString and eventName
 * given to the constructor. If the user is not logged in, a "Login First" toast is shown instead.
 */
package com.dorbevan.parqyt.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.parqyt.Fragments.Detail_Event_Parking_Data;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.model2.SettingsData;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.text.DecimalFormat;

public class ParkingEventsBottomAdapter extends RecyclerView.Adapter<ParkingEventsBottomAdapter.EventBottomViewHolder> {
    /**
     * Positions index straight into this array, so its order is the display order.
     */
    public SettingsData[] events;
    Context c;
    /**
     * Both values are passed unchanged into every detail screen's arguments.
     */
    String dateString, eventName;
    public ParkingEventsBottomAdapter(Context context, SettingsData[] spots, String dateString, String eventName) {
        super();
        this.c=context;
        this.events=spots;
        this.dateString=dateString;
        this.eventName=eventName;
    }

    @Override
    public int getItemCount() {
        // A null array gives zero cards.
        return events==null?0:events.length;
    }

    public EventBottomViewHolder createBottomViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used whatever viewType is passed.
        View cell=LayoutInflater.from(parent.getContext()).inflate(R.layout.general_parking_bottom_cell,parent,false);
        return new EventBottomViewHolder(cell);
    }
    @SuppressLint("SetTextI18n")
    public void bindBottomViewHolder(final EventBottomViewHolder holder, int position) {
        final SettingsData event = events[position];
        holder.nameText.setText(event.getLabel());


        try {
            // The first two entries of getItems are taken as latitude and longitude. If there are
            // fewer than two entries, or any step fails, the exception is swallowed and
            // distanceText keeps its previous text.
            String distance = AppUtils.getDistanceLabel(c, String.valueOf(event.getItems()[0]), String.valueOf(event.getItems()[1]));
            holder.distanceText.setText(distance);
        }catch (Exception ignored){}

        // Every card gets the same rating string, "3.5", whatever the record holds.
        AppUtils.setStarRating("3.5", holder.ratingIcon);

        try {
            // The price comes from getDate parsed as a double: "12.5" shows "$12.5" and "7.456"
            // shows "$7.46". A value that is not a number throws before the click listener is set,
            // so that card gets no listener from this bind.
            holder.priceText.setText("$"+new DecimalFormat("##.##").format(Double.parseDouble(event.getDate())));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current adapter position is used so that a row moved since binding opens
                    // the right record.
                    int current_position = holder.getAdapterPosition();
                    if(current_position != RecyclerView.NO_POSITION) {

                        //ensure user is logged in
                        if(ApiConfig.UserPrefs.isLoggedIn(c)) {

                            Bundle args = new Bundle();
                            // Re-reads the array at the click-time position instead of using the
                            // event captured at bind.
                            args.putSerializable(Keys.serializedData, events[current_position]);
                            args.putString("dateString",dateString);
                            args.putString("eventName", eventName);
                            Detail_Event_Parking_Data detailEvent = new Detail_Event_Parking_Data();
                            detailEvent.setArguments(args);

                            FragmentUtils.replaceFragment(c, detailEvent, R.id.content_frame, true, false);
                        }else {
                            com.dorbevan.parqyt.util.AppUtils.showToast(c, "Login First");
                        }
                    }
                }
            });
        }catch (Exception ignored){}

        // Flag mapping: first is cover, fourth is charging, second is gated and third is guarded.
        // Each branch sets a colour, so a recycled holder never keeps an old tint.
        if(event.getFlags().getFirst()){
            holder.coverIcon.setColorFilter(c.getResources().getColor(R.color.blue));
        }else {
            holder.coverIcon.setColorFilter(c.getResources().getColor(R.color.grey));
        }

        if(event.getFlags().getFourth()){
            holder.chargeIcon.setColorFilter(c.getResources().getColor(R.color.blue));
        }else {
            holder.chargeIcon.setColorFilter(c.getResources().getColor(R.color.grey));
        }

        if(event.getFlags().getSecond()){
            holder.gatedIcon.setColorFilter(c.getResources().getColor(R.color.blue));
        }else {
            holder.gatedIcon.setColorFilter(c.getResources().getColor(R.color.grey));
        }

        if(event.getFlags().getThird()){
            holder.guardedIcon.setColorFilter(c.getResources().getColor(R.color.blue));
        }else {
            holder.guardedIcon.setColorFilter(c.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, so holders are reused only for matching positions.
        return position;
    }

    @Override
    public EventBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBottomViewHolder(parent,viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(EventBottomViewHolder holder, int position) {
        bindBottomViewHolder(holder, position);
    }

    /**
     * Caches the card's views once per inflated cell; the camera and lite icons are looked up here
     * as well.
     */
    public class EventBottomViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText, nameText, distanceText;
        ImageView ratingIcon, cameraIcon, gatedIcon, coverIcon, liteIcon, chargeIcon, guardedIcon;
        CardView cardView;
        public EventBottomViewHolder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.card_view);
            priceText= itemView.findViewById(R.id.priceTextView);
            nameText= itemView.findViewById(R.id.eventName);
            distanceText= itemView.findViewById(R.id.distanceTextView);
            ratingIcon= itemView.findViewById(R.id.ratingImageView);
            cameraIcon = itemView.findViewById(R.id.facility_camera);
            gatedIcon = itemView.findViewById(R.id.gated_facility);
            coverIcon = itemView.findViewById(R.id.facility_cover);
            liteIcon = itemView.findViewById(R.id.facility_lite);
            chargeIcon = itemView.findViewById(R.id.facility_charge);
            guardedIcon = itemView.findViewById(R.id.facility_gaurded);
        }
    }
}

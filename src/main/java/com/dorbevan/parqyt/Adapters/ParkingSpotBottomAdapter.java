/*
 * Lists ParkingSpot objects in the compact general_parking_bottom_cell, paired by index with
 * PriceEstimate entries. Binding fills in the title, a distance label from
 * AppUtils.getDistanceLabel, a fixed rating, the price and six facility icons. A tap opens
 * Detail_Parking_Data in content_frame with the spot, price and in/out times, but only after a
 * login check. A logged-out user gets a "Login First" toast, with no contact or payment checks.
 * The row count comes from spots, so prices must be at least as long.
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

import com.dorbevan.parqyt.Fragments.Detail_Parking_Data;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingSpotBottomAdapter extends RecyclerView.Adapter<ParkingSpotBottomAdapter.SpotBottomViewHolder> {
    public List<ParkingSpot> spots;
    List<PriceEstimate> prices;
    Context context;
    /**
     * Taken from the constructor's in and out arguments and forwarded unchanged to the detail
     * screen.
     */
    String outTime,inTime;
    public ParkingSpotBottomAdapter(Context c, List<ParkingSpot> spots, List<PriceEstimate> prices, String in, String out) {
        super();
        this.context=c;
        this.spots=spots;
        this.prices=prices;
        this.inTime=in;
        this.outTime=out;
    }

    @Override
    public int getItemCount() {
        // A null spots list gives zero cards; prices is not counted.
        return spots==null?0:spots.size();
    }

    public SpotBottomViewHolder createSpotBottomViewHolder(ViewGroup parent, int viewType) {
        // Inflated the same way for every viewType.
        View cell=LayoutInflater.from(parent.getContext()).inflate(R.layout.general_parking_bottom_cell,parent,false);
        return new SpotBottomViewHolder(cell);
    }
    @SuppressLint("SetTextI18n")
    public void bindSpotBottomViewHolder(final SpotBottomViewHolder holder, int position) {
        // Throws if prices has fewer entries than spots at this index.
        final PriceEstimate price = prices.get(position);
        final ParkingSpot spot = spots.get(position);

        holder.nameText.setText(spot.getTitle());

        try {
            // Passes only the spot's coordinates; the label text comes from AppUtils. Any failure,
            // such as a null location, is swallowed and the old text stays.
            String distance = AppUtils.getDistanceLabel(context, String.valueOf(spot.getLocation().getLatitude()), String.valueOf(spot.getLocation().getLongitude()));
            holder.distanceText.setText(distance);
        }catch (Exception ignored){}

        // Every card shows the same "3.5" rating.
        AppUtils.setStarRating("3.5", holder.ratingIcon);

        try {
            DecimalFormat df = new DecimalFormat("##.##");
            // A price of 9.999 shows as "$10", because two-decimal rounding gives 10.00 and the
            // trailing zeros are dropped. If this throws, no click listener is set on this bind.
            holder.priceText.setText("$"+df.format(price.getPrice()));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //ensure user is logged in
                    if(ApiConfig.UserPrefs.isLoggedIn(context)) {
                        Bundle args = new Bundle();
                        // The spot and price are the final locals captured at bind, not looked up
                        // by click position.
                        args.putSerializable(Keys.serializedData, spot);
                        args.putSerializable(Keys.serializedPrice, price);
                        args.putString("inTime", inTime);
                        args.putString("outTime", outTime);
                        Detail_Parking_Data detailSpot = new Detail_Parking_Data();
                        detailSpot.setArguments(args);

                        FragmentUtils.replaceFragment(context, detailSpot, R.id.content_frame, true, false);
                    }else {
                        com.dorbevan.parqyt.util.AppUtils.showToast(context, "Login First");
                    }

                }
            });
        }catch (Exception ignored){}

        // The six category flags map to the same icons as in ParkingSpotAdapter, with disabled
        // tinting cameraIcon. Both branches set a colour so recycled cells stay correct.
        if(spot.getCategories().getCovered()){
            holder.coverIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.coverIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if(spot.getCategories().getEvCharging()){
            holder.chargeIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.chargeIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if(spot.getCategories().getGated()){
            holder.gatedIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.gatedIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if(spot.getCategories().getGuarded()){
            holder.guardedIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.guardedIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if(spot.getCategories().getLit()){
            holder.liteIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.liteIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if(spot.getCategories().getDisabled()){
            holder.cameraIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        }else {
            holder.cameraIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are reused only for the same position.
        return position;
    }

    @Override
    public SpotBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpotBottomViewHolder(parent,viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(SpotBottomViewHolder holder, int position) {
        bindSpotBottomViewHolder(holder, position);
    }

    /**
     * Looks up the views once per inflated cell; the ids must exist in
     * general_parking_bottom_cell.
     */
    public class SpotBottomViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText, nameText, distanceText;
        ImageView ratingIcon, cameraIcon, gatedIcon, coverIcon, liteIcon, chargeIcon, guardedIcon;
        CardView cardView;
        public SpotBottomViewHolder(View itemView) {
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

/*
 * Lists ParkingSpot objects in general_parking_cell, paired by index with PriceEstimate entries.
 * Binding fills in the title, the distance in miles from ParkFragment.selectedLocation, the spot
 * image, the price and six facility icons. A tap runs a chain of checks: logged in, then
 * Home.checkContactRegistered, then CustomerRepository.initCustomerSession. Only a true session
 * result opens Detail_Parking_Data with the spot, price and in/out times. A false result shows the
 * add-payment dialog, and a logged-out user gets the login-required dialog. The row count comes
 * from spots alone, so prices needs at least as many entries.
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

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorbevan.parqyt.Fragments.Detail_Parking_Data;
import com.dorbevan.parqyt.Fragments.ParkFragment;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.data.CustomerRepository;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.model3.PriceEstimate;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.text.DecimalFormat;
import java.util.List;

public class ParkingSpotAdapter extends RecyclerView.Adapter<ParkingSpotAdapter.SpotViewHolder> {
    public List<ParkingSpot> spots;
    List<PriceEstimate> prices;
    Context context;
    /**
     * Stored from the constructor's in and out arguments and forwarded as-is to the detail screen.
     */
    String outTime,inTime;
    /**
     * Argument order is in, then out, while the field declaration lists outTime first.
     */
    public ParkingSpotAdapter(Context c, List<ParkingSpot> spots, List<PriceEstimate> prices, String in, String out) {
        super();
        this.context=c;
        this.spots=spots;
        this.prices=prices;
        this.inTime=in;
        this.outTime=out;
    }

    @Override
    public int getItemCount() {
        // Only spots is counted; a null list gives zero rows.
        return spots==null?0:spots.size();
    }

    public SpotViewHolder createSpotViewHolder(ViewGroup parent, int viewType) {
        View cell=LayoutInflater.from(parent.getContext()).inflate(R.layout.general_parking_cell,parent,false);
        return new SpotViewHolder(cell);
    }
    @SuppressLint("SetTextI18n")
    public void bindSpotViewHolder(final SpotViewHolder holder, int position) {
        // Fails with IndexOutOfBoundsException if prices has fewer entries than spots.
        final PriceEstimate price = prices.get(position);
        final ParkingSpot spot = spots.get(position);
        holder.nameText.setText(spot.getTitle());

        try {
            // Distance is measured from the static ParkFragment.selectedLocation to the spot. If
            // either location is null, the exception is swallowed and distanceText keeps its
            // previous text.
            double km = AppUtils.calculateDistanceKm(String.valueOf(ParkFragment.selectedLocation.latitude), String.valueOf(ParkFragment.selectedLocation.longitude), String.valueOf(spot.getLocation().getLatitude()), String.valueOf(spot.getLocation().getLongitude()));
            // With km = 10 the text is "6.21 miles". The pattern drops trailing zeros, so 1.609344
            // km shows as "1 miles".
            DecimalFormat df = new DecimalFormat("##.##");
            // km to miles
            holder.distanceText.setText(df.format(km * 0.6213712) + " miles");
        } catch (Exception ignored) {
        }

        // The cell's own context loads the image, with a grey user icon as placeholder.
        ImageLoader.loadImage(holder.itemView.getContext(), spot.getImageUrl(), R.drawable.ic_user_grey, holder.eventImage);


        try {
            DecimalFormat df = new DecimalFormat("##.##");
            // A price of 15.0 shows as "$15". The listener below is set inside the same try, so if
            // formatting throws, the card gets no listener from this bind.
            holder.addressText.setText("$"+df.format(price.getPrice()));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // Each tap checks login afresh, so state changes after binding are honoured.
                   if(ApiConfig.UserPrefs.isLoggedIn(context)) {
                       // When the contact check returns false, the tap does nothing further.
                       if(Home.checkContactRegistered(context)) {
                           // The detail screen opens only from this callback, after the session
                           // result arrives.
                           CustomerRepository.initCustomerSession(context, new ValueResultCallback() {
                               @Override
                               public void onResult(Boolean value, com.google.firebase.database.DataSnapshot result) {
                                   if (value) {
                                       Bundle args = new Bundle();
                                       // Passes the spot and price captured at bind time, not
                                       // values re-read at the click position.
                                       args.putSerializable(Keys.serializedData, spot);
                                       args.putSerializable(Keys.serializedPrice, price);
                                       args.putString("inTime", inTime);
                                       args.putString("outTime", outTime);
                                       Detail_Parking_Data detailSpot = new Detail_Parking_Data();
                                       detailSpot.setArguments(args);
                                       FragmentUtils.replaceFragment(context, detailSpot, R.id.content_frame, true, false);
                                   }else {
                                       // A false session result leads here, passing "finish" to
                                       // the payment dialog.
                                       AppUtils.showAddPaymentDialog(context,"finish");
                                   }
                               }
                           });
                       }
                   }else {
                       AppUtils.showLoginRequiredDialog(context);
                   }
                }
            });
        } catch (Exception ignored) {
        }

        // Category mapping: covered, evCharging, gated, guarded, lit and disabled tint the cover,
        // charge, gated, guarded, lite and camera icons in that order. Both branches set a colour
        // so recycled cells stay correct.
        if (spot.getCategories().getCovered()) {
            holder.coverIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.coverIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if (spot.getCategories().getEvCharging()) {
            holder.chargeIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.chargeIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if (spot.getCategories().getGated()) {
            holder.gatedIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.gatedIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if (spot.getCategories().getGuarded()) {
            holder.guardedIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.guardedIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if (spot.getCategories().getLit()) {
            holder.liteIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.liteIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }

        if (spot.getCategories().getDisabled()) {
            holder.cameraIcon.setColorFilter(context.getResources().getColor(R.color.blue));
        } else {
            holder.cameraIcon.setColorFilter(context.getResources().getColor(R.color.grey));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type keeps each holder tied to one position's type.
        return position;
    }

    @Override
    public SpotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpotViewHolder(parent,viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(SpotViewHolder holder, int position) {
        bindSpotViewHolder(holder, position);
    }

    /**
     * Looks up every view once per inflated cell; all ids must exist in general_parking_cell.
     */
    public class SpotViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText, nameText, distanceText;
        ImageView cameraIcon, gatedIcon, coverIcon, liteIcon, chargeIcon, guardedIcon;
        RoundedImageView eventImage;
        CardView cardView;
        public SpotViewHolder(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.card_view);
            addressText= itemView.findViewById(R.id.eventAddress);
            nameText= itemView.findViewById(R.id.eventName);
            distanceText= itemView.findViewById(R.id.distance);
            eventImage = itemView.findViewById(R.id.eventImage);
            cameraIcon = itemView.findViewById(R.id.facility_camera);
            gatedIcon = itemView.findViewById(R.id.gated_facility);
            coverIcon = itemView.findViewById(R.id.facility_cover);
            liteIcon = itemView.findViewById(R.id.facility_lite);
            chargeIcon = itemView.findViewById(R.id.facility_charge);
            guardedIcon = itemView.findViewById(R.id.facility_gaurded);
        }
    }
}

/*
 * Shows one row per group of reservations held by the fragment's GroupedReservations: groupKeys
 * gives the row order and groups maps each key to its list of ParkingLot items. Each row is filled
 * from the group's first item, whose getPhoneNumber value is read as epoch milliseconds for the
 * day and month, whose getAddress value drives the star image, and whose nested lot details give
 * the postal address. RecyclerView calls onCreateViewHolder and onBindViewHolder, which hand off
 * to createHolder and bindHolder.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.Sdlider_Fragment.Reserver_fragment;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.data.model.ParkingLot;

import java.util.List;

public class GroupedReservationAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Holds the keys and the map; groupKeys must have at least as many entries as groups has,
     * because the row count comes from the map and each key is looked up by position.
     */
    Reserver_fragment.GroupedReservations dataHolder;

    public GroupedReservationAdapter(Context context, Reserver_fragment.GroupedReservations dataHolder) {
        this.context = context;
        this.dataHolder = dataHolder;
    }

    @Override
    public int getItemCount() {
        return dataHolder.groups.size();
    }

    /**
     * Each group list must hold at least one item, since only index 0 is read; an empty list
     * throws IndexOutOfBoundsException.
     */
    public void bindHolder(final GroupedViewHolder holder, int position) {
        String key = dataHolder.groupKeys.get(position);
        List<ParkingLot> reservations = dataHolder.groups.get(key);

        // Each group is shown by its first reservation
        if (DateUtils.isDateNotAfterNow(DateUtils.formatMillis(Long.parseLong(reservations.get(0).getPhoneNumber()), "dd MM yyyy"), "dd MM yyyy")) {
            // The formatted string keeps only day, month and year, so the check sees the calendar
            // date alone; past and present dates are grey and later dates are orange.
            holder.dateText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.graylight1));
        } else {
            holder.dateText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.dark_orange));
        }
        // The getPhoneNumber value must be a decimal long, or Long.parseLong throws
        // NumberFormatException and the bind fails.
        holder.dateText.setText(DateUtils.formatMillis(Long.parseLong(reservations.get(0).getPhoneNumber()), "dd"));
        // Keeps the first three letters of the full month name, so "September" becomes "Sep" and
        // "May" stays "May".
        holder.monthText.setText(DateUtils.formatMillis(Long.parseLong(reservations.get(0).getPhoneNumber()), "MMMM").substring(0, 3));

        // The rating is passed as the string stored in getAddress.
        AppUtils.setStarRating(reservations.get(0).getAddress(), holder.starImage);

        // Builds two lines, the street and then "city, state, zip".
        holder.addressText.setText(reservations.get(0).getDetails().getLot().getAddress() + "\n" +
                reservations.get(0).getDetails().getLot().getCity() + ", " +
                reservations.get(0).getDetails().getLot().getState() + ", " +
                reservations.get(0).getDetails().getLot().getZipCode());
    }

    /**
     * Passing false for attachToRoot leaves attaching the row view to RecyclerView.
     */
    public GroupedViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.general_list_layout
                , parent, false);
        return new GroupedViewHolder(itemView);
    }

    /**
     * Uses the same row layout as RatingListAdapter, but the "rate now" prompt is hidden for every
     * grouped row.
     */
    public class GroupedViewHolder extends RecyclerView.ViewHolder {

        TextView rateNowText;
        ImageView starImage;
        TextView timingText;
        TextView addressText;
        TextView monthText;
        TextView dateText;

        public GroupedViewHolder(View itemView) {
            super(itemView);
            // The views are also looked up by id below, so the fields are set whatever ButterKnife
            // binds.
            ButterKnife.bind(this, itemView);
            timingText = itemView.findViewById(R.id.timingTextView);
            addressText = itemView.findViewById(R.id.addressTextView);
            monthText = itemView.findViewById(R.id.monthTextView);
            dateText = itemView.findViewById(R.id.dateTextView);
            starImage = itemView.findViewById(R.id.starImageView);
            rateNowText = itemView.findViewById(R.id.rateNowTextView);
            rateNowText.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder this adapter gets is built by createHolder.
        bindHolder((GroupedViewHolder) viewHolder, position);
    }
}

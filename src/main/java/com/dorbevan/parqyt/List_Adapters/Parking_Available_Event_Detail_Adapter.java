/*
 * Shows a fixed row of four parking-facility features, each an icon with a label, tinted blue when
 * its flag is on and grey when it is off. The icons and labels are built in the constructor. The
 * on or off state is read at bind time from the static Detail_Event_Parking_Data.checkFlags list,
 * so a change to those flags shows only after the adapter is notified. onCreateViewHolder inflates
 * a row through createHolder, and onBindViewHolder hands each position to bindHolder.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Detail_Event_Parking_Data;
import com.dorbevan.parqyt.R;

import java.util.ArrayList;
import java.util.List;

public class Parking_Available_Event_Detail_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * icons and labels are parallel lists read at the same index for one row, and getItemCount
     * counts icons, so labels must be at least as long as icons.
     */
    ArrayList<Integer> icons = new ArrayList<Integer>();
    ArrayList<String> labels = new ArrayList<String>();
    Context context;

    public Parking_Available_Event_Detail_Adapter(Context context, List<String> messages) {


        this.context = context;

        icons.add(R.drawable.valet);
        icons.add(R.drawable.tailgating);
        icons.add(R.drawable.facility_lite);
        icons.add(R.drawable.lit);

        labels.add("Gated");
        labels.add("Cover");
        labels.add("Lit");
        labels.add("Charge");


    }

    @Override
    public int getItemCount() {
        return icons.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.image_facility)
        ImageView image_facility;

        @BindView(R.id.text_facility)
        TextView text_facility;






        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);


        }


    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.availability_facility_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindHolder((MyViewHolder) holder, position);
    }

    public void bindHolder(final MyViewHolder holder, final int position) {

        // position runs from 0 to 3 here, since the count comes from the four icons added in the
        // constructor.
        holder.image_facility.setImageDrawable(context.getResources().getDrawable(icons.get(position)));
        holder.text_facility.setText(labels.get(position));

        // checkFlags needs an entry for each of the four positions, or this lookup throws. Both
        // branches set the image tint and the text colour, so a recycled row never keeps the
        // colour of the row it showed before.
        if (Detail_Event_Parking_Data.checkFlags.get(position)){

            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
            holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.blue));

        }else{

            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
            holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.grey));
        }

    }


}

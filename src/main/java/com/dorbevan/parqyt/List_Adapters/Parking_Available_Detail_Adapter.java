/*
 * Shows the same six facility rows as the facility toggle adapter, but read-only. Each row's icon
 * and label come from the constructor's fixed lists, and its color comes from
 * Detail_Parking_Data.availabilityFlags at the same position. Blue marks a set flag and grey an
 * unset one. No click listener is attached, so this adapter only reads the flags.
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

import com.dorbevan.parqyt.Fragments.Detail_Parking_Data;
import com.dorbevan.parqyt.R;

import java.util.ArrayList;
import java.util.List;

public class Parking_Available_Detail_Adapter extends RecyclerView.Adapter<Parking_Available_Detail_Adapter.MyViewHolder> {

    Context context;

    ArrayList<Integer> icons = new ArrayList<>();

    ArrayList<String> labels = new ArrayList<>();

    public Parking_Available_Detail_Adapter(final Context context, List<String> facilityList) {

        this.context = context;

        // icons and labels are parallel by index; positions 0 and 4 share the valet drawable and
        // are told apart only by their labels.
        icons.add(R.drawable.valet);
        icons.add(R.drawable.tailgating);
        icons.add(R.drawable.facility_lite);
        icons.add(R.drawable.lit);
        icons.add(R.drawable.valet);
        icons.add(R.drawable.facility_camera);

        labels.add("Gated");
        labels.add("Cover");
        labels.add("Lit");
        labels.add("Charge");
        labels.add("Guard");
        labels.add("Camera");

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_facility)
        ImageView image_facility;

        @BindView(R.id.text_facility)
        TextView text_facility;

        public MyViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six to match the two lists; availabilityFlags must also have an entry at each
        // of positions 0 to 5.
        return 6;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.availability_facility_list_layout, parent, false);
        return new MyViewHolder(listItem);

    }

    // binds the facility icon, label and availability color to the view holder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.image_facility.setImageDrawable(context.getResources().getDrawable(icons.get(position)));
        holder.text_facility.setText(labels.get(position));


        // Both branches set the icon tint and the text color, so a recycled holder never keeps the
        // previous row's blue.
        if (Detail_Parking_Data.availabilityFlags.get(position)) {
            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
            holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.blue));
        } else {
            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
            holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.grey));
        }

    }
}

/*
 * Draws six fixed facility tiles, each an icon and a label, and turns a tapped tile on or off. The
 * constructor builds the icon and label lists, and onCreateViewHolder inflates the shared
 * availability_facility_list_layout row. Bind paints a tile blue when its entry in
 * ParkFragment.facilityEnabled is true and grey otherwise. A tap flips that entry and repaints
 * just the tapped holder.
 */
package com.dorbevan.parqyt.Adapters;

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

import com.dorbevan.parqyt.Fragments.ParkFragment;
import com.dorbevan.parqyt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Six toggle tiles backed by the static ParkFragment.facilityEnabled list. Every instance and fragment
 * that reads that list shares this state.
 */
public class FacilityAdapter extends RecyclerView.Adapter{
    ArrayList<Integer> iconIds=new ArrayList<>();
    ArrayList<String> labels=new ArrayList<>();
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.image_facility)
        ImageView image_facility;
        @BindView(R.id.text_facility)
        TextView text_facility;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public FacilityAdapter(Context context, List<String> groupCollection){
        this.context=context;
        // Icon order pairs with labels and with facilityEnabled indices: 0 Gated through 5 Camera.
        // facilityEnabled needs at least six entries.
        iconIds.add(R.drawable.facility_gated);
        iconIds.add(R.drawable.facility_covered);
        iconIds.add(R.drawable.facility_lite);
        iconIds.add(R.drawable.facility_charging);
        iconIds.add(R.drawable.facility_guarded);
        iconIds.add(R.drawable.facility_camera);

        labels.add("Gated");
        labels.add("Cover");
        labels.add("Lit");
        labels.add("Charge");
        labels.add("Guard");
        labels.add("Camera");
    }
    @Override
    public int getItemCount() {
        // Fixed at six to match the icon and label lists built in the constructor.
        return 6;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // The row layout must contain image_facility and text_facility, which the view binding
        // looks up as required views.
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.availability_facility_list_layout, parent, false);
        return new MyViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((MyViewHolder) viewHolder, position);
    }

    public void bindViewHolder(final MyViewHolder holder, final int position) {
        holder.image_facility.setImageDrawable(context.getResources().getDrawable(iconIds.get(position)));
        holder.text_facility.setText(labels.get(position));
        // Colours go grey first because a reused holder may still show blue from an earlier
        // position.
        holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
        holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.grey));
        // Only icon tint and text colour mark an enabled tile; the row background is left as
        // inflated.
        if (ParkFragment.facilityEnabled.get(position)){
            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
            holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.blue));
        }
        // position is fixed when the row is bound, so the listener toggles the entry for that
        // index.
        holder.image_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A toggle writes straight into facilityEnabled and recolours only this holder, without
                // notifying. Unboxing a null entry throws NullPointerException.
                if (!ParkFragment.facilityEnabled.get(position)) {
                    ParkFragment.facilityEnabled.set(position, true);
                    holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
                    holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.blue));
                    // Returning keeps the switch-off branch below for entries that were already
                    // true.
                    return;
                }
                ParkFragment.facilityEnabled.set(position, false);
                holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.grey));
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to newViewHolder; viewType is ignored, as every row uses one layout.
        return newViewHolder(parent, viewType);
    }





}

/*
 * Shows four amenity toggles for one event inside a hosting listing and keeps each choice in step
 * in three places. Bind paints a tile from the selected list. A tap flips that entry and repaints
 * the tile. It then sends the new value through FirebaseDataService.updateEventAmenity, keyed by
 * the listing code, the event's note and the tile label. Last, it copies the value into the status
 * object of the same event held by HostingFragment.eventAdapter, which is redrawn. The selected
 * list is held by reference, so the caller sees every toggle.
 */
package com.dorbevan.parqyt.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.model.listing.Listing;

import java.util.ArrayList;

public class Event_Availablity_Facility_Adapter extends RecyclerView.Adapter{
    ArrayList<Integer> iconIds=new ArrayList<>();
    ArrayList<String> labels=new ArrayList<>();
    Context context;
    Listing facilityGroup;
    /**
     * One flag per tile, indexed by position; it needs at least four entries, and a null entry
     * throws on unboxing.
     */
    ArrayList<Boolean> selected;
    /**
     * Indexes the event both in facilityGroup's items and in the group at groupIndex of
     * HostingFragment.eventAdapter.events.
     */
    int  eventIndex;
    int  groupIndex;
    String title;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.image_facility)
        ImageView image_facility;
        @BindView(R.id.text_facility)
        TextView text_facility;
        @BindView(R.id.linearLayout)
        LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public Event_Availablity_Facility_Adapter(Context context,ArrayList<Boolean> selected, Listing facilityGroup, int  eventIndex, int groupIndex){
        this.context=context;
        this.facilityGroup= facilityGroup;
        this.eventIndex= eventIndex;
        this.groupIndex=groupIndex;
        this.selected= selected;

        // Icons pair with labels by index.
        iconIds.add(R.drawable.valet);
        iconIds.add(R.drawable.tailgating);
        iconIds.add(R.drawable.facility_lite);
        iconIds.add(R.drawable.lit);

        // Order must match setFacilityFlag: 0 LeaveKey, 1 Restroom, 2 Tailgating, 3 Wifi. The
        // label text is also the option name sent to updateEventAmenity.
        labels.add("LeaveKey");
        labels.add("Restroom");
        labels.add("Tailgating");
        labels.add("Wifi");

    }
    @Override
    public int getItemCount() {
        // Fixed at four to match the icon and label lists and the cases in setFacilityFlag.
        return 4;
    }

    public MyViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View listItem= LayoutInflater.from(parent.getContext()).inflate(R.layout.availability_facility_list_layout, parent, false);
        return new MyViewHolder(listItem);
    }
    /**
     * Maps a tile index to a status setter: 0 visible, 1 enabled, 2 selected, 3 expanded. Any
     * other index changes nothing but still redraws the hosting adapter. It writes to
     * HostingFragment's copy of the event, not to facilityGroup.
     */
    public void setFacilityFlag(int i, Boolean flag) {
        switch (i) {
            case 0:
                HostingFragment.eventAdapter.events.get(groupIndex).getItems().get(eventIndex).getStatus().setVisible(flag);break;
            case 1:
                HostingFragment.eventAdapter.events.get(groupIndex).getItems().get(eventIndex).getStatus().setEnabled(flag);break;
            case 2:
                HostingFragment.eventAdapter.events.get(groupIndex).getItems().get(eventIndex).getStatus().setSelected(flag);break;
            case 3:
                HostingFragment.eventAdapter.events.get(groupIndex).getItems().get(eventIndex).getStatus().setExpanded(flag);break;
        }
        HostingFragment.eventAdapter.notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((MyViewHolder) viewHolder, position);
    }
    public void bindViewHolder(final MyViewHolder holder, final int position) {
        holder.image_facility.setImageDrawable(context.getResources().getDrawable(iconIds.get(position)));
        holder.text_facility.setText(labels.get(position));
        // Icon and text colours are reset to grey before the selected check because holders are
        // reused for other positions.
        holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
        holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.grey));
        if (selected.get(position)){
            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
            holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.blue));
            holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_blue);
        }

        // Only the icon reacts to taps, and position is the one captured when the row was bound.
        holder.image_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile and `selected` change before the remote write. If updateEventAmenity throws,
                // setFacilityFlag is skipped, and the exception is caught.
                if (!selected.get(position)) {
                    selected.set(position,true);
                    holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
                    holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.blue));
                    holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_blue);
                    try {
                        FirebaseDataService.updateEventAmenity(context, facilityGroup.getCode(), facilityGroup.getItems().get(eventIndex).getNote(), labels.get(position), true);
                        setFacilityFlag(position, true);
                    } catch (Exception e) {
                    }
                    // Returning here keeps the switch-off branch below for tiles that were already
                    // on.
                    return;
                }
                selected.set(position,false);
                holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
                holder.text_facility.setTextColor(ContextCompat.getColor(context,R.color.grey));
                // Switching off also puts back the grey-stroked white background, undoing the blue
                // stroke set on switch-on.
                holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_grey_with_white);
                try {
                    FirebaseDataService.updateEventAmenity(context, facilityGroup.getCode(), facilityGroup.getItems().get(eventIndex).getNote(), labels.get(position), false);
                    setFacilityFlag(position, false);
                } catch (Exception e2) {
                }
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
}

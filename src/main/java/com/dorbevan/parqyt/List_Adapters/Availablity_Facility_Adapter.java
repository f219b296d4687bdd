package com.dorbevan.parqyt.List_Adapters;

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

import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.data.FirebaseDataService;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows six facility toggles. Each row's selected state lives in
 * Add_Event_General_Form.featureFlags at the same index, not in this adapter.
 */
public class Availablity_Facility_Adapter extends RecyclerView.Adapter<Availablity_Facility_Adapter.MyViewHolder> {

    Context context;
    ArrayList<Integer> icons = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    String eventKey;

    public Availablity_Facility_Adapter(Context context, String eventKey, List<String> facilityList) {

        this.context = context;
        this.eventKey = eventKey;
        // icons and labels are parallel lists. Index n of each, and of featureFlags, describes the
        // same row, so any reordering must change all three together.
        icons.add(R.drawable.valet);
        icons.add(R.drawable.tailgating);
        icons.add(R.drawable.facility_lite);
        icons.add(R.drawable.lit);
        icons.add(R.drawable.valet);
        icons.add(R.drawable.facility_camera);

        // These label strings are also the names sent to
        // FirebaseDataService.updateGeneralParkingAmenity when editing.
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
        @BindView(R.id.linearLayout)
        LinearLayout linearLayout;

        public MyViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public int getItemCount() {
        // Fixed at six to match the icon and label lists. Adding a facility means raising this as
        // well, or get(position) throws.
        return 6;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.availability_facility_list_layout, parent, false);
        return new MyViewHolder(listItem);

    }

    // binds the facility icon, label and selection state to the view holder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Every bind starts from the grey colors and outline before applying the flag, because a
        // recycled holder may still show another row's blue.
        holder.image_facility.setImageDrawable(context.getResources().getDrawable(icons.get(position)));
        holder.text_facility.setText(labels.get(position));

        //Initial set color to grey
        holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
        holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.grey));
        holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_grey_with_white);

        //If already selected it should be blue
        if (Add_Event_General_Form.featureFlags.get(position))
        {
            holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
            holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.blue));
            holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_blue);
        }

        // A click flips the shared flag and repaints only this holder directly, without notifying
        // the adapter.
        holder.image_facility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Holds the state after the toggle. It is only pushed to Firebase in update mode;
                // otherwise the selection stays in featureFlags alone.
                boolean setFacilityFlag =false;

                //If not yet selected, select it
                if (!Add_Event_General_Form.featureFlags.get(position))
                {
                    Add_Event_General_Form.featureFlags.set(position, true);
                    holder.image_facility.setColorFilter(context.getResources().getColor(R.color.blue));
                    holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.blue));
                    holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_blue);

                    setFacilityFlag = true;
                }
                else //If already selected, deselect it
                {
                    Add_Event_General_Form.featureFlags.set(position, false);
                    holder.image_facility.setColorFilter(context.getResources().getColor(R.color.grey));
                    holder.text_facility.setTextColor(ContextCompat.getColor(context, R.color.grey));
                    holder.linearLayout.setBackgroundResource(R.drawable.shape_rectangle_stroke_grey_with_white);
                    setFacilityFlag = false;
                }

                // Any exception from the mode check or the Firebase call is caught here, after the
                // flag and colors have already changed.
                try {
                    //If editing
                    if (Add_Event_General_Form.mode.equals("update"))
                    {
                        // Sends the row's label with its new state, for example "Lit" and true
                        // when position 2 is selected.
                        FirebaseDataService.updateGeneralParkingAmenity(context, eventKey, labels.get(position), setFacilityFlag);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

}

/*
 * Fills the image, text and container fields of Event_Availablity_Facility_Adapter.MyViewHolder
 * from an inflated row by id, each required and of a fixed widget type, so a row missing one fails
 * while binding. unbind clears the holder reference first, making repeat calls return early, then
 * nulls the three fields.
 */
package com.dorbevan.parqyt.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Event_Availablity_Facility_Adapter$MyViewHolder_ViewBinding implements Unbinder {
    private Event_Availablity_Facility_Adapter.MyViewHolder holder;

    public Event_Availablity_Facility_Adapter$MyViewHolder_ViewBinding(Event_Availablity_Facility_Adapter.MyViewHolder holder, View view) {
        this.holder = holder;
        holder.image_facility = Utils.findRequiredViewAsType(view, R.id.image_facility, "field 'image_facility'", ImageView.class);
        holder.text_facility = Utils.findRequiredViewAsType(view, R.id.text_facility, "field 'text_facility'", TextView.class);
        // Only this holder binds linearLayout, so the shared availability_facility_list_layout row
        // must carry that id.
        holder.linearLayout = Utils.findRequiredViewAsType(view, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Event_Availablity_Facility_Adapter.MyViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.image_facility = null;
        holder.text_facility = null;
        holder.linearLayout = null;
    }
}

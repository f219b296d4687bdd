/*
 * Fills the icon and label fields of FacilityAdapter.MyViewHolder from an inflated row by id, each
 * required and of a fixed widget type, so a row missing either fails while binding. unbind clears
 * the holder reference first, so repeat calls return early, then nulls both fields.
 */
package com.dorbevan.parqyt.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class FacilityAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private FacilityAdapter.MyViewHolder holder;

    public FacilityAdapter$MyViewHolder_ViewBinding(FacilityAdapter.MyViewHolder holder, View view) {
        this.holder = holder;
        holder.image_facility = Utils.findRequiredViewAsType(view, R.id.image_facility, "field 'image_facility'", ImageView.class);
        holder.text_facility = Utils.findRequiredViewAsType(view, R.id.text_facility, "field 'text_facility'", TextView.class);
    }

    @Override
    public void unbind() {
        FacilityAdapter.MyViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        this.holder = null;
        holder.image_facility = null;
        holder.text_facility = null;
    }
}

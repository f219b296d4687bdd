/*
 * Copies the icon, label and outline container of one facility row from the inflated row view into
 * the matching view holder fields, and nulls them again on unbind.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Availablity_Facility_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Availablity_Facility_Adapter.MyViewHolder target;

  public Availablity_Facility_Adapter$MyViewHolder_ViewBinding(
      Availablity_Facility_Adapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row view or holds another view type, naming
    // the field from the quoted string, so a layout that drops one of these ids fails when the
    // holder is created.
    target.image_facility = Utils.findRequiredViewAsType(source, R.id.image_facility, "field 'image_facility'", ImageView.class);
    target.text_facility = Utils.findRequiredViewAsType(source, R.id.text_facility, "field 'text_facility'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Availablity_Facility_Adapter.MyViewHolder target = this.target;
    // Clearing this.target before the fields makes a second unbind fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_facility = null;
    target.text_facility = null;
    target.linearLayout = null;
  }
}

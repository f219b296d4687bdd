/*
 * Fills the icon and label views of a read-only facility row holder and clears them on unbind; a
 * second unbind throws. The adapter inflates availability_facility_list_layout, the same row used
 * by the facility toggle adapter, but this binding leaves that layout's linearLayout container
 * unbound.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Parking_Available_Detail_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Parking_Available_Detail_Adapter.MyViewHolder target;

  public Parking_Available_Detail_Adapter$MyViewHolder_ViewBinding(
      Parking_Available_Detail_Adapter.MyViewHolder target, View source) {
    this.target = target;

    target.image_facility = Utils.findRequiredViewAsType(source, R.id.image_facility, "field 'image_facility'", ImageView.class);
    target.text_facility = Utils.findRequiredViewAsType(source, R.id.text_facility, "field 'text_facility'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Parking_Available_Detail_Adapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_facility = null;
    target.text_facility = null;
  }
}

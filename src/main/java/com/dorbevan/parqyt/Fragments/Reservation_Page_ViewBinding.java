/*
 * Binds the header, tab layout and wave image into Reservation_Page's fields and nulls them again
 * on unbind. There are no click handlers to attach.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Reservation_Page_ViewBinding implements Unbinder {
  private Reservation_Page target;

  public Reservation_Page_ViewBinding(Reservation_Page target, View source) {
    this.target = target;

    target.top_header = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'top_header'", TextView.class);
    target.pager_header = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'pager_header'", TabLayout.class);
    // A required lookup, so a layout without the wave view fails at bind time with an error naming
    // the field.
    target.wave = Utils.findRequiredViewAsType(source, R.id.wave, "field 'wave'", ImageView.class);
  }

  @Override
  public void unbind() {
    Reservation_Page target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_header = null;
    target.pager_header = null;
    target.wave = null;
  }
}

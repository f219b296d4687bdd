/*
 * Binds three views from the inflated layout into the page's fields and routes taps on
 * add_reservation to its onClick. unbind reverses this, and a second call throws.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Hosting_Page_ViewBinding implements Unbinder {
  private Hosting_Page target;

  private View addReservationView;

  public Hosting_Page_ViewBinding(final Hosting_Page target, View source) {
    this.target = target;

    View view;
    target.top_header = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'top_header'", TextView.class);
    target.pager_header = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'pager_header'", TabLayout.class);
    // One required lookup serves both the field and the click target; if the view is missing from
    // the layout it fails with an error naming both.
    view = Utils.findRequiredView(source, R.id.add_reservation, "field 'add_reservation' and method 'onClick'");
    target.add_reservation = Utils.castView(view, R.id.add_reservation, "field 'add_reservation'", ImageView.class);
    addReservationView = view;
    // The debouncing listener drops taps that arrive too close together before passing the view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Hosting_Page target = this.target;
    // A second unbind call throws, because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_header = null;
    target.pager_header = null;
    target.add_reservation = null;

    // The listener is removed so the view no longer holds a reference back to the page.
    addReservationView.setOnClickListener(null);
    addReservationView = null;
  }
}

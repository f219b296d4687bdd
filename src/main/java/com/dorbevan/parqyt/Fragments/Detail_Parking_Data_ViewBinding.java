/*
 * Connects Detail_Parking_Data's annotated fields to the views in a given layout and later clears
 * them. The constructor looks up each id in source, casts the view to the field's type, and
 * attaches a debouncing click listener to submit_all_steps that calls target.onClick. unbind sets
 * each field to null and removes that listener.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Detail_Parking_Data_ViewBinding implements Unbinder {
  private Detail_Parking_Data target;

  /**
   * Kept so that unbind can remove the click listener after the target's field has been set to
   * null.
   */
  private View viewSubmitAllSteps;

  public Detail_Parking_Data_ViewBinding(final Detail_Parking_Data target, View source) {
    this.target = target;

    View view;
    target.title_parking = Utils.findRequiredViewAsType(source, R.id.title_parking, "field 'title_parking'", TextView.class);
    target.full_address = Utils.findRequiredViewAsType(source, R.id.full_address, "field 'full_address'", TextView.class);
    target.timesdata = Utils.findRequiredViewAsType(source, R.id.timesdata, "field 'timesdata'", TextView.class);
    target.rating_star = Utils.findRequiredViewAsType(source, R.id.rating_star, "field 'rating_star'", ImageView.class);
    target.parking_image_data = Utils.findRequiredViewAsType(source, R.id.parking_image_data, "field 'parking_image_data'", ImageView.class);
    target.hours_data = Utils.findRequiredViewAsType(source, R.id.hours_data, "field 'hours_data'", TextView.class);
    target.total_hours_price = Utils.findRequiredViewAsType(source, R.id.total_hours_price, "field 'total_hours_price'", TextView.class);
    target.service_fees = Utils.findRequiredViewAsType(source, R.id.service_fees, "field 'service_fees'", TextView.class);
    target.tax_fees = Utils.findRequiredViewAsType(source, R.id.tax_fees, "field 'tax_fees'", TextView.class);
    target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", TextView.class);
    target.total_pay = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'total_pay'", TextView.class);
    // This view is looked up once and serves both as the field and as the click source, so the
    // same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.submit_all_steps, "field 'submit_all_steps' and method 'onClick'");
    target.submit_all_steps = Utils.castView(view, R.id.submit_all_steps, "field 'submit_all_steps'", TextView.class);
    viewSubmitAllSteps = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.availability_facility = Utils.findRequiredViewAsType(source, R.id.availability_facility, "field 'availability_facility'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Detail_Parking_Data target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_parking = null;
    target.full_address = null;
    target.timesdata = null;
    target.rating_star = null;
    target.parking_image_data = null;
    target.hours_data = null;
    target.total_hours_price = null;
    target.service_fees = null;
    target.tax_fees = null;
    target.discount = null;
    target.total_pay = null;
    target.submit_all_steps = null;
    target.availability_facility = null;

    viewSubmitAllSteps.setOnClickListener(null);
    viewSubmitAllSteps = null;
  }
}

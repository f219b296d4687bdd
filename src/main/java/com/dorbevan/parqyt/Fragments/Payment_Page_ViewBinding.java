/*
 * Binds the name, pager, header and tab views into Payment_Page and routes taps on payment_method
 * to its onClick. unbind nulls those fields and detaches the listener, and a second call throws.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Payment_Page_ViewBinding implements Unbinder {
  private Payment_Page target;

  private View paymentMethodView;

  public Payment_Page_ViewBinding(final Payment_Page target, View source) {
    this.target = target;

    View view;
    target.name_user = Utils.findRequiredViewAsType(source, R.id.name_user, "field 'name_user'", TextView.class);
    target.view_pager_slider = Utils.findRequiredViewAsType(source, R.id.view_pager_slider, "field 'view_pager_slider'", ViewPager.class);
    target.top_header = Utils.findRequiredViewAsType(source, R.id.top_header, "field 'top_header'", TextView.class);
    target.pager_header = Utils.findRequiredViewAsType(source, R.id.pager_header, "field 'pager_header'", TabLayout.class);
    // payment_method has no field on the page, so the view is kept here only so unbind can remove
    // its listener; a missing view fails with an error naming the onClick method.
    view = Utils.findRequiredView(source, R.id.payment_method, "method 'onClick'");
    paymentMethodView = view;
    // The debouncing listener ignores rapid repeat taps before passing the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Payment_Page target = this.target;
    // Guards against a double unbind, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_user = null;
    target.view_pager_slider = null;
    target.top_header = null;
    target.pager_header = null;

    // The listener is removed so the view no longer holds a reference back to the page.
    paymentMethodView.setOnClickListener(null);
    paymentMethodView = null;
  }
}

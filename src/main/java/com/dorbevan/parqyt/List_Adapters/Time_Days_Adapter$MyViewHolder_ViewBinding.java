/*
 * Fills a time-slot row holder's remove control, two time fields and checkbox from its inflated
 * row, and clears all four on unbind. The holder's fields are usable only between construction and
 * unbind.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Time_Days_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Time_Days_Adapter.MyViewHolder target;

  public Time_Days_Adapter$MyViewHolder_ViewBinding(Time_Days_Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row lacks the id or the view has another
    // type, so a bad layout fails at holder creation.
    target.minus = Utils.findRequiredViewAsType(source, R.id.minus, "field 'minus'", TextView.class);
    target.in_time = Utils.findRequiredViewAsType(source, R.id.in_time, "field 'in_time'", TextView.class);
    target.out_time = Utils.findRequiredViewAsType(source, R.id.out_time, "field 'out_time'", TextView.class);
    target.checked = Utils.findRequiredViewAsType(source, R.id.checked, "field 'checked'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Time_Days_Adapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.minus = null;
    target.in_time = null;
    target.out_time = null;
    target.checked = null;
  }
}

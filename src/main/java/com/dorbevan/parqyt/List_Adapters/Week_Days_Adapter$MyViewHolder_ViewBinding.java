/*
 * Fills a weekday cell holder's label, layout and status image from its inflated row, and clears
 * all three on unbind. The holder's fields are usable only between construction and unbind.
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

public class Week_Days_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Week_Days_Adapter.MyViewHolder target;

  public Week_Days_Adapter$MyViewHolder_ViewBinding(Week_Days_Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row lacks the id or the view has another
    // type, so a bad layout fails at holder creation.
    target.weekdays = Utils.findRequiredViewAsType(source, R.id.weekdays, "field 'weekdays'", TextView.class);
    target.main_lay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'main_lay'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Week_Days_Adapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a binding can be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weekdays = null;
    target.main_lay = null;
    target.imageView = null;
  }
}

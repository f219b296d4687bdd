/*
 * Looks up the title, distance and click container views of an event row by resource id, and
 * stores them in the holder. Unbind nulls them again. The host row binding requires the same three
 * ids, so both row layouts must define all three or holder creation throws.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Event_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Event_Adapter.MyViewHolder target;

  public Event_Adapter$MyViewHolder_ViewBinding(Event_Adapter.MyViewHolder target, View source) {
    this.target = target;

    target.location_title = Utils.findRequiredViewAsType(source, R.id.location_title, "field 'location_title'", TextView.class);
    target.host_list_click = Utils.findRequiredViewAsType(source, R.id.host_list_click, "field 'host_list_click'", LinearLayout.class);
    target.distanceTextView = Utils.findRequiredViewAsType(source, R.id.distanceTextView, "field 'distanceTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Event_Adapter.MyViewHolder target = this.target;
    // Throws on a second unbind because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location_title = null;
    target.host_list_click = null;
    target.distanceTextView = null;
  }
}

/*
 * Fills the seven text fields of a payment row holder from its inflated row and clears them all on
 * unbind. The holder's fields are usable only between construction and unbind, and a second unbind
 * throws because target is already null.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Payment_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Payment_Adapter.MyViewHolder target;

  public Payment_Adapter$MyViewHolder_ViewBinding(Payment_Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the row lacks the id or the view is not a
    // TextView, so a bad layout fails while the holder is being created rather than later when a
    // payment row is bound and filled.
    target.payment_method_header = Utils.findRequiredViewAsType(source, R.id.payment_method_header, "field 'payment_method_header'", TextView.class);
    target.payment_method = Utils.findRequiredViewAsType(source, R.id.payment_method, "field 'payment_method'", TextView.class);
    target.funding_header = Utils.findRequiredViewAsType(source, R.id.funding_header, "field 'funding_header'", TextView.class);
    target.funding = Utils.findRequiredViewAsType(source, R.id.funding, "field 'funding'", TextView.class);
    target.record_header = Utils.findRequiredViewAsType(source, R.id.record_header, "field 'record_header'", TextView.class);
    target.recordid = Utils.findRequiredViewAsType(source, R.id.recordid, "field 'recordid'", TextView.class);
    target.texthere = Utils.findRequiredViewAsType(source, R.id.texthere, "field 'texthere'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Payment_Adapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payment_method_header = null;
    target.payment_method = null;
    target.funding_header = null;
    target.funding = null;
    target.record_header = null;
    target.recordid = null;
    target.texthere = null;
  }
}

/*
 * Fills the four view fields of a saved-card row holder from its inflated row view by resource id,
 * and clears them in unbind, which may run only once per binding. Of the four, Card_List_Adapter's
 * bind step writes only to cardLastDigit, so the other three keep whatever the layout gives them.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Card_List_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Card_List_Adapter.MyViewHolder target;

  public Card_List_Adapter$MyViewHolder_ViewBinding(Card_List_Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.main_layout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'main_layout'", RelativeLayout.class);
    target.top_background = Utils.findRequiredViewAsType(source, R.id.top_background, "field 'top_background'", LinearLayout.class);
    target.visacards = Utils.findRequiredViewAsType(source, R.id.visacards, "field 'visacards'", ImageView.class);
    target.cardLastDigit = Utils.findRequiredViewAsType(source, R.id.cardLastDigit, "field 'cardLastDigit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Card_List_Adapter.MyViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_layout = null;
    target.top_background = null;
    target.visacards = null;
    target.cardLastDigit = null;
  }
}

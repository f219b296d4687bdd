/*
 * Binds the single image_click view of a photo-slot holder from its row and clears it on unbind,
 * and a second unbind throws because target is already null.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Parking_Image_Adapter$MyViewHolder_ViewBinding implements Unbinder {
  private Parking_Image_Adapter.MyViewHolder target;

  public Parking_Image_Adapter$MyViewHolder_ViewBinding(Parking_Image_Adapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Throws while the holder is created if the row has no image_click view of type ImageView.
    target.image_click = Utils.findRequiredViewAsType(source, R.id.image_click, "field 'image_click'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Parking_Image_Adapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image_click = null;
  }
}

/*
 * ButterKnife's binding finds the required next-step view, which must exist, and sends its clicks,
 * debounced against repeats, to target.onClick. unbind clears the target, the listener and the
 * stored view.
 */
package com.dorbevan.parqyt.Fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Upload_Event_Image_ViewBinding implements Unbinder {
  private Upload_Event_Image target;

  private View viewNextStep;

  public Upload_Event_Image_ViewBinding(final Upload_Event_Image target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nextstepofimage, "method 'onClick'");
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // unbind can run only once, because a second call would dereference the nulled viewNextStep.
    this.target = null;

    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}

/*
 * Connects Select_Card_Page to its layout. The constructor looks up the three required views by id
 * and stores them in the fragment's fields. It also sends clicks on the add-card view to the
 * fragment's onClick through a debouncing listener. unbind undoes all of this once, clearing those
 * fields and removing the listener.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class Select_Card_Page_ViewBinding implements Unbinder {
  private Select_Card_Page target;

  private View viewAddCard;

  @UiThread
  public Select_Card_Page_ViewBinding(final Select_Card_Page target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.card_list = Utils.findRequiredViewAsType(source, R.id.card_list, "field 'card_list'", RecyclerView.class);
    target.card_detail = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'card_detail'", TextView.class);
    target.exp_data = Utils.findRequiredViewAsType(source, R.id.exp_data, "field 'exp_data'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_Card, "method 'onClick'");
    // Kept so that unbind can remove the click listener later.
    viewAddCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Select_Card_Page target = this.target;
    // A second call throws, so each binding can be unbound at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.card_list = null;
    target.card_detail = null;
    target.exp_data = null;

    viewAddCard.setOnClickListener(null);
    viewAddCard = null;
  }
}

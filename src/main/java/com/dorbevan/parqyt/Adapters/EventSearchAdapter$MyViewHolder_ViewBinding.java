/*
 * Fills the eight view fields of EventSearchAdapter.MyViewHolder from an inflated row and clears
 * them again. The constructor looks each view up by id as a required view of the expected widget
 * type. A row layout that lacks one of these ids, or holds another widget type there, fails while
 * binding, with the quoted field text in the error. unbind clears the stored holder before nulling
 * the fields, so the holder stops keeping the row's views.
 */
package com.dorbevan.parqyt.Adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorbevan.parqyt.R;

public class EventSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private EventSearchAdapter.MyViewHolder holder;

    public EventSearchAdapter$MyViewHolder_ViewBinding(EventSearchAdapter.MyViewHolder holder, View view) {
        this.holder = holder;
        holder.eventImage = Utils.findRequiredViewAsType(view, R.id.eventImage, "field 'eventImage'", ImageView.class);
        holder.card_view = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'card_view'", LinearLayout.class);
        holder.tickImage = Utils.findRequiredViewAsType(view, R.id.tickImage, "field 'tickImage'", ImageView.class);
        holder.eventName = Utils.findRequiredViewAsType(view, R.id.eventName, "field 'eventName'", TextView.class);
        holder.eventAddress = Utils.findRequiredViewAsType(view, R.id.eventAddress, "field 'eventAddress'", TextView.class);
        holder.distance = Utils.findRequiredViewAsType(view, R.id.distance, "field 'distance'", TextView.class);
        holder.dateTextView = Utils.findRequiredViewAsType(view, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        holder.monthTextView = Utils.findRequiredViewAsType(view, R.id.monthTextView, "field 'monthTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        EventSearchAdapter.MyViewHolder holder = this.holder;
        if (holder == null) {
            return;
        }
        // Clearing the reference first makes any later unbind call return at the null check above.
        this.holder = null;
        holder.eventImage = null;
        holder.card_view = null;
        holder.tickImage = null;
        holder.eventName = null;
        holder.eventAddress = null;
        holder.distance = null;
        holder.dateTextView = null;
        holder.monthTextView = null;
    }
}

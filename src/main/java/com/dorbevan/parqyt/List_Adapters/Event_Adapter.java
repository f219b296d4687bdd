/*
 * Lists the event listings handed to setEvents, one row each, with the listing summary and a
 * distance label computed from the listing tag's latitude and longitude. The list starts empty, so
 * nothing shows until setEvents is called; setEvents swaps in the new list and asks for a full
 * rebind. Tapping a row opens UpdateEventActivity with the tapped listing, the whole list as JSON
 * and the row position, all packed inside one bundle extra.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.UpdateEventActivity;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.model.listing.Listing;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.List;

public class Event_Adapter extends RecyclerView.Adapter<Event_Adapter.MyViewHolder> {

    Context context;
    /**
     * Public, and replaced rather than appended to by setEvents; an empty list gives zero rows.
     */
    public List<Listing> events = new ArrayList<>();

    public Event_Adapter(Context context, List<String> listModels) {
        this.context = context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.location_title)
        TextView location_title;

        @BindView(R.id.distanceTextView)
        TextView distanceTextView;

        @BindView(R.id.host_list_click)
        LinearLayout host_list_click;

        public MyViewHolder(View view) {

            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_list_layout, parent, false);
        return new MyViewHolder(listItem);

    }

    // binds the event title, distance and click handler to the view holder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.location_title.setText(events.get(position).getSummary());

        // Coordinates reach getDistanceLabel as strings made by String.valueOf; a listing whose
        // tag is null throws here.
        holder.distanceTextView.setText(AppUtils.getDistanceLabel(context, String.valueOf(events.get(position).getTag().getLatitude()), String.valueOf(events.get(position).getTag().getLongitude())));

        holder.host_list_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Send event instance to Update Event Activity
                Listing currentListing = events.get(position);
                Bundle eventBundle = new Bundle();
                eventBundle.putSerializable(Keys.serializedData, currentListing);
                eventBundle.putString("CollectionListJson", new Gson().toJson(events));
                eventBundle.putInt("EventListPosition", position);
                // The receiver finds everything under the "bundle" extra, then
                // Keys.serializedData, "CollectionListJson" and "EventListPosition" inside it.
                context.startActivity(new Intent(context, UpdateEventActivity.class).putExtra("bundle", eventBundle));
            }
        });
    }

    public void setEvents(final List<Listing> events) {
        this.events = events;
        notifyDataSetChanged();
    }
}

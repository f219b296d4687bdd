/*
 * Shows a list of UserProfile records as rows in a layout the caller chooses, and passes taps to
 * an OnEventClickListener. onCreateViewHolder inflates layoutId through createEventViewHolder, and
 * onBindViewHolder hands off to bindEventViewHolder. That method picks the title and image by
 * testing whether getFirstName equals "true", ignoring case. The adapter keeps the list reference
 * it was given, so the caller's list and the rows stay the same data.
 */
package com.dorbevan.parqyt.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.model2.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {

    /**
     * The constructor always overwrites this empty list, so it may end up null; getItemCount
     * allows for that.
     */
    private List<UserProfile> events =new ArrayList<>();

    private Context context;
    private int layoutId;


    /**
     * Called with the UserProfile of a tapped row; it is dereferenced on every tap, so it must not
     * be null.
     */
    OnEventClickListener listener;

    public EventAdapter(Context context, int layoutId, List<UserProfile> events, OnEventClickListener listener) {
        super();
        this.context = context;
        this.events = events;
        this.layoutId=layoutId;
        this.listener=listener;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return events==null?0:events.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when rows shift.
        return position;
    }

    public EventViewHolder createEventViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        View cell=LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
        return new EventViewHolder(cell);
    }
    @SuppressLint("SetTextI18n")
    public void bindEventViewHolder(final EventViewHolder holder, int position) {
        // For example, a first-name value of "TRUE" shows getName as the title, while any other
        // value shows getLocale.
        if (events.get(position).getFirstName().equalsIgnoreCase("true")) {
            holder.nameText.setText(events.get(position).getName());
        } else {
            holder.nameText.setText(events.get(position).getLocale());
        }
        holder.addressText.setText(events.get(position).getPhotoUrl());
        // The distance is userToken with " Km" appended, so "2.5" is shown as "2.5 Km".
        holder.distanceText.setText(events.get(position).userToken + " Km");
        // The same "true" test picks the image: a fixed green location icon with an empty URL, or
        // the image at getLastName with a grey user placeholder.
        if (events.get(position).getFirstName().equalsIgnoreCase("true")) {
            ImageLoader.loadImage(context, "", R.drawable.ic_location_green, holder.eventImage);
        } else {

            ImageLoader.loadImage(context, events.get(position).getLastName(), R.drawable.ic_user_grey, holder.eventImage);
        }
        // A new listener is set on every bind, replacing the one left on a recycled holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, so rows that
                // moved still report the right record; NO_POSITION during removal is skipped.
                int currentPosition = holder.getAdapterPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    listener.onEventClick(events.get(currentPosition));
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only for the same position's
        // type.
        return position;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEventViewHolder(parent,viewType);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(EventViewHolder holder, int position) {
        bindEventViewHolder(holder, position);
    }

    /**
     * Looks up the four views once per inflated cell; the ids must exist in the layoutId layout.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;
        public TextView nameText;
        public TextView distanceText;
        ImageView eventImage;
        public EventViewHolder(View itemView) {
            super(itemView);
            addressText= itemView.findViewById(R.id.eventAddress);
            nameText= itemView.findViewById(R.id.eventName);
            distanceText= itemView.findViewById(R.id.distance);
            eventImage = itemView.findViewById(R.id.eventImage);

        }
    }
}

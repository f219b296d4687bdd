/*
 * Displays a list of UserProfile records as selectable search rows. RecyclerView calls
 * onCreateViewHolder, which inflates the layout id given to the constructor, then
 * onBindViewHolder, which casts the holder and fills the row from the record at that position. The
 * firstName value chooses between two display modes, and the email value is parsed as a long and
 * formatted by DateUtils into a day and a short month. Selection is kept in the static
 * SearchEventFragment.selectedEvents collection, shared with that fragment; a tap adds or removes
 * the record there and redraws every row.
 */
package com.dorbevan.parqyt.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.SearchEventFragment;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.model2.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class EventSearchAdapter extends RecyclerView.Adapter {
    /**
     * Replaced by the constructor's list, which is kept by reference, so getItemCount and getEvent
     * read whatever the caller later puts in it.
     */
    private List<UserProfile> events = new ArrayList<>();
    private Context context;
    private  int layoutId;
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.eventImage)
        ImageView eventImage;
        @BindView(R.id.card_view)
        LinearLayout card_view;
        @BindView(R.id.tickImage)
        ImageView tickImage;
        @BindView(R.id.eventName)
        TextView eventName;
        @BindView(R.id.eventAddress)
        TextView eventAddress;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.dateTextView)
        TextView dateTextView;
        @BindView(R.id.monthTextView)
        TextView monthTextView;
        public MyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
    public EventSearchAdapter(Context context, int layoutId, List<UserProfile> events) {
        this.context = context;
        this.events = events;
        this.layoutId = layoutId;
    }
    @Override
    public int getItemCount(){ return this.events.size();}
    public MyViewHolder newViewHolder(ViewGroup viewGroup, int viewType){
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutId, viewGroup, false));
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        bindViewHolder((MyViewHolder) viewHolder, position);
    }
    public void bindViewHolder(MyViewHolder myViewHolder, final int position){
        TextView eventName;
        String suggestion;
        TextView dateView;
        int textColor;
        TextView monthView;
        // A firstName of "true", in any letter case, shows getName as the title; anything else
        // shows getLocale. A null firstName throws NullPointerException here.
        if(getEvent(position).getFirstName().equalsIgnoreCase("true" )){
            eventName = myViewHolder.eventName;
            suggestion = getEvent(position).getName();
        }else{
            eventName = myViewHolder.eventName;
            suggestion =  getEvent(position).getLocale();
        }
        eventName.setText(suggestion);
        // A null email shows "N.A" for both day and month; the month text is set after the branch,
        // through monthView and suggestion.
        if (getEvent(position).getEmail() == null){
            myViewHolder.dateTextView.setText("N.A");
            monthView = myViewHolder.monthTextView;
            suggestion = "N.A";
        }else {
            // The value is formatted as "dd MM yyyy" and compared in that pattern, so only the day
            // counts: a date today or earlier turns the day graylight1, a later one dark_orange. A
            // non-numeric email throws NumberFormatException from parseLong.
            if(DateUtils.isDateNotAfterNow(DateUtils.formatMillis(Long.parseLong(getEvent(position).getEmail()), "dd MM yyyy"), "dd MM yyyy")){
                dateView = myViewHolder.dateTextView;
                textColor = myViewHolder.itemView.getContext().getResources().getColor(R.color.graylight1);
            }else{
                dateView = myViewHolder.dateTextView;
                textColor =     myViewHolder.itemView.getContext().getResources().getColor(R.color.dark_orange);
            }
            dateView.setTextColor(textColor);
            myViewHolder.dateTextView.setText(DateUtils.formatMillis(Long.parseLong(getEvent(position).getEmail()),"dd"));
             monthView = myViewHolder.monthTextView;
            // Keeps up to the first three characters of the full month name, e.g. "September"
            // becomes "Sep".
            suggestion =  DateUtils.formatMillis(Long.parseLong(getEvent(position).getEmail()), "MMMM");
            suggestion = suggestion.substring(0, Math.min(3, suggestion.length()));
        }
        monthView.setText(suggestion);
        myViewHolder.eventAddress.setText(getEvent(position).getPhotoUrl());
        // String concatenation turns a null userToken into "null Km".
        myViewHolder.distance.setText(getEvent(position).userToken + " Km");
        // Records with firstName "true" pass an empty string and ic_location_green to ImageLoader;
        // others pass getLastName and ic_user_grey.
        ImageLoader.loadImage(this.context, getEvent(position).getFirstName().equalsIgnoreCase("true" ) ? "" : getEvent(position).getLastName(), getEvent(position).getFirstName().equalsIgnoreCase("true" ) ? R.drawable.ic_location_green : R.drawable.ic_user_grey, myViewHolder.eventImage);
        // contains relies on UserProfile equality, so the tick follows whatever that equality
        // treats as the same record.
        myViewHolder.tickImage.setImageResource(SearchEventFragment.selectedEvents.contains(getEvent(position)) ? R.drawable.ic_check: R.drawable.ic_uncheck);
        myViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SearchEventFragment.selectedEvents.contains(getEvent(position))) {
                    SearchEventFragment.selectedEvents.remove(getEvent(position));
                } else {
                    SearchEventFragment.selectedEvents.add(getEvent(position));
                }
                // Rebinding every row refreshes the tick images, since the tick is drawn only in
                // bindViewHolder.
                notifyDataSetChanged();
            }
        });
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }
    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public UserProfile getEvent(int position){return events.get(position);}
}

/*
 * Lists the parking spots handed to setHosts, one row each, with the spot title and a distance
 * label from the first two values of its latLng list. The list starts empty and is replaced whole
 * by setHosts, which triggers a full rebind. Tapping a row swaps a new Add_Event_General_Form into
 * content_frame and passes it the tapped spot and its position as fragment arguments.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.List;

public class Host_Home_Adapter extends RecyclerView.Adapter<Host_Home_Adapter.MyViewHolder> {

    Context context;
    public List<ParkingSpot> hosts = new ArrayList<>();

    public Host_Home_Adapter(Context context, List<String> listModels) {
        this.context =  context;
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
        return hosts.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.host_home_list_layout, parent, false);
        return new MyViewHolder(listItem);

    }

    // binds the spot title, distance and click handler to the view holder
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.location_title.setText(hosts.get(position).getTitle());

        // Element 0 goes in the argument slot where Event_Adapter passes latitude, and element 1
        // where it passes longitude; a latLng list with fewer than two values throws here.
        holder.distanceTextView.setText(AppUtils.getDistanceLabel(context, String.valueOf(hosts.get(position).getLatLng().get(0)), String.valueOf(hosts.get(position).getLatLng().get(1))));

        holder.host_list_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // Keys.serializedData matches the key Event_Adapter uses for its listing, but the
                // position goes under "position" rather than "EventListPosition".
                bundle.putSerializable(Keys.serializedData, hosts.get(position));
                bundle.putInt("position", position);

                // A new fragment instance is built on every tap and gets the tapped spot through
                // this bundle.
                Fragment fragment = new Add_Event_General_Form();
                fragment.setArguments(bundle);
                FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, true, false);
            }
        });

    }

    public void setHosts(List<ParkingSpot> hosts) {
        // Keeps the caller's list itself and redraws every row from it.
        this.hosts = hosts;
        notifyDataSetChanged();
    }

}

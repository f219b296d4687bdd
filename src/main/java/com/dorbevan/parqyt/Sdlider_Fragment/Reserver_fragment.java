/*
 * Shows reservation records in a RecyclerView: position 0 loads the user's parker records into a
 * RatingListAdapter, and any other position loads host records and shows them grouped through
 * GroupedReservationAdapter. onCreate reads position from the arguments before onCreateView binds
 * the views and starts the matching Firebase load. Each callback sets its adapter only on success,
 * then always marks Reservation_Page ready and calls resetState and showSecondTab.
 */
package com.dorbevan.parqyt.Sdlider_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Reservation_Page;
import com.dorbevan.parqyt.List_Adapters.GroupedReservationAdapter;
import com.dorbevan.parqyt.List_Adapters.RatingListAdapter;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.data.model.ParkingLot;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.ParkingLotListCallback;
import com.dorbevan.parqyt.callback2.ParkingLotResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Reserver_fragment extends Fragment {

    @BindView(R.id.list_view_data)
    RecyclerView parkingRecylerView;
    RatingListAdapter reservationAdapter;
    GroupedReservationAdapter groupedAdapter;
    TextView emptyTextView;
    int position = 0;

    /**
     * onCreate reads position back from this bundle through getArguments().getInt.
     */
    public static Reserver_fragment newInstance(int position, String type) {
        Reserver_fragment Fragment1 = new Reserver_fragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("type", type);
        Fragment1.setArguments(args);
        return Fragment1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);

        emptyTextView = rootView.findViewById(R.id.emptyTextView);
        ButterKnife.bind(this, rootView);
        if(position == 0){
            loadReservations();
        }else{
            loadGroupedReservations();
        }
        return rootView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    public void loadReservations() {

        FirebaseDataService.fetchParkerRecords(getActivity(), new ParkingLotListCallback() {
            @Override
            public void onParkingLotsLoaded(Boolean success, List<ParkingLot> parkingLots) {
                // On failure the previous adapter, if any, stays in place, yet the page is still
                // marked mapReady.
                if(success){
                    // Only a successful parker load sets switchDone.
                    Reservation_Page.switchDone = true;
                    reservationAdapter = new RatingListAdapter(getActivity(), parkingLots);

                    // Set the adapter for the RecyclerView.
                    parkingRecylerView.setAdapter(reservationAdapter);
                }
                Reservation_Page.mapReady = true;
                Reservation_Page.resetState();
                Reservation_Page.showSecondTab();
            }
        });
    }

    public void loadGroupedReservations() {

        FirebaseDataService.fetchHostRecords(getActivity(), new ParkingLotResultCallback() {

            @Override
            public void onParkingLotsFetched(Boolean success, List<ParkingLot> parkingLots) {
                if(success){
                    // Only a successful host load sets startupFlag; the grouped tab reports
                    // through locationReady instead of mapReady.
                    Reservation_Page.startupFlag = true;

                    GroupedReservations reservations = new GroupedReservations();
                    reservations.group(parkingLots);

                    groupedAdapter = new GroupedReservationAdapter(getActivity(), reservations);

                    // Set the adapter for the RecyclerView.
                    parkingRecylerView.setAdapter(groupedAdapter);
                }
                Reservation_Page.locationReady = true;
                Reservation_Page.resetState();
                Reservation_Page.showSecondTab();

            }
        });
    }

    /**
     * Inner class, so each instance holds its fragment; group adds to groupKeys and groups but
     * replaces reservations, so it is meant for one call per instance.
     */
    public class GroupedReservations {
        public ArrayList<String> groupKeys = new ArrayList<>();
        public HashMap<String, List<ParkingLot>> groups = new HashMap<>();
        public List<ParkingLot> reservations = new ArrayList<>();

        /**
         * groupKeys keeps the distinct getImageUrl() values, including null, in first-seen order,
         * and groups maps each to its lots in input order. Example: URLs a, b, a give groupKeys
         * [a, b], with a mapped to the first and third lots and b to the second.
         */
        public void group(List<ParkingLot> parkingLots){
            // The passed list is kept by reference, not copied.
            reservations = parkingLots;
            for (ParkingLot parkingLot : reservations){
                if(!this.groupKeys.contains(parkingLot.getImageUrl())){
                    this.groupKeys.add(parkingLot.getImageUrl());
                }
            }
            for(String key : this.groupKeys){

                List<ParkingLot> parkingLotList = new ArrayList<>();
                for(ParkingLot parkingLot : reservations){
                    if(TextUtils.equals(key, parkingLot.getImageUrl())){
                        parkingLotList.add(parkingLot);
                    }
                }
                if(parkingLotList.size() > 0) {
                    this.groups.put(key, parkingLotList);
                }
            }
        }
    }

}

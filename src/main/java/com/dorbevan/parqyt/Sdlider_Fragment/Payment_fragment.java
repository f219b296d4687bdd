/*
 * Lists payment records in a RecyclerView bound by ButterKnife, loading them through
 * FirebaseDataService.fetchPaymentHistory keyed by role. onCreate reads position from the
 * arguments, onCreateView binds the view and starts the load with "ParkerId" or "HostId", and the
 * callback builds a Payment_Adapter with that same type string.
 */
package com.dorbevan.parqyt.Sdlider_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Payment_Page;
import com.dorbevan.parqyt.List_Adapters.Payment_Adapter;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.ResultListCallback;
import com.dorbevan.parqyt.model.payment.ChargeRecord;

import java.util.List;

public class Payment_fragment extends Fragment {

    @BindView(R.id.list_view_data)
    RecyclerView parkingRecylerView;
    Payment_Adapter adapter;

    int position = 0;
    public static Payment_fragment newInstance(int position, String type) {
        Payment_fragment Fragment1 = new Payment_fragment ();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("type", type);
        Fragment1.setArguments(args);
        return Fragment1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_view_layout, container, false);
        ButterKnife.bind(this, rootView);
        String type = "HostId";
        // Position 0 lists by "ParkerId" and any other position by "HostId". position is read from
        // the arguments in onCreate(Bundle), which must run before this method or it stays 0.
        if(position == 0)type = "ParkerId";
        loadPayments(type);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    /**
     * type is final because the callback passes it on to the adapter it creates.
     */
    public void loadPayments(final String type) {

        FirebaseDataService.fetchPaymentHistory(getActivity(), type, new ResultListCallback() {
            @Override
            public void onResultsLoaded(Boolean success, List<ChargeRecord> chargeRecords) {
                // Each successful load builds a fresh adapter, and Payment_Page's views are left
                // untouched on this path.
                if(success){
                    adapter = new Payment_Adapter(getActivity(), chargeRecords, type);

                    // Set the adapter for the RecyclerView.
                    parkingRecylerView.setAdapter(adapter);
                }else{
                    // Payment_Page's shared views change only when initialized is already true;
                    // the flag is set afterwards, so a failure that finds it false shows nothing.
                    if(Payment_Page.initialized) {
                        Payment_Page.noDataView.setVisibility(View.VISIBLE);
                        Payment_Page.layoutSet.setVisibility(View.GONE);
                    }
                    Payment_Page.initialized = true;
                }
            }
        });
    }
}

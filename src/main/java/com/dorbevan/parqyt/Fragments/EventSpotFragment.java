/*
 * Shows one item of an event listing as a page: an hourly price field, a grid of four status
 * flags, and a grid of parking spots fetched from FirebaseDataService. onCreate reads the listing
 * and both indices from the arguments, and onViewCreated then sets up the spot grid, the edit and
 * delete listeners, the flags, the price text and the buttons. The spot adapter is shared state:
 * adding spaces appends to its list, and QR check-in searches it. Check-in spans two calls: a tap
 * sets qrScanPending and starts QrActivity, and the next onResume() matches the stored scan value
 * against the spots. Price edits go to Firebase, to the listing held here and to the matching
 * entry in HostingFragment.eventAdapter.
 */
package com.dorbevan.parqyt.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dorbevan.parqyt.Adapters.Event_Availablity_Facility_Adapter;
import com.dorbevan.parqyt.Adapters.ParkingSpotAdapter2;
import com.dorbevan.parqyt.QrCode.QrActivity;
import com.dorbevan.parqyt.QrCode.QrCodeStore;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.UpdateEventActivity;
import com.dorbevan.parqyt.binding.SpaceDetailBinding;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.BooleanCallback;
import com.dorbevan.parqyt.callback2.ListingsCallback;
import com.dorbevan.parqyt.dialog.AlertDialogs;
import com.dorbevan.parqyt.dialog.listener.TwoButtonListener;
import com.dorbevan.parqyt.model.listing.Listing;
import com.dorbevan.parqyt.model.listing.StatusFlags;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class EventSpotFragment extends Fragment {

    SpaceDetailBinding binding;
    Listing listing;

    /**
     * Four flags read from the current item's status, in the order visible, enabled, selected,
     * expanded; this list is handed to the facility grid adapter.
     */
    public ArrayList<Boolean> facilities = new ArrayList<Boolean>();
    /**
     * Number of spaces confirmed in the add-space dialog; it is set just before that many spots
     * are created.
     */
    int selectedCount = 0;
    /**
     * Index into listing.getItems() of the item this page shows; every read and write of the
     * item's price, note and title goes through it.
     */
    int position;
    /**
     * Index of the same listing in HostingFragment.eventAdapter.events, used to keep that list's
     * copy of the price in step with this page.
     */
    int eventListPosition;
    /**
     * True only between starting the scanner and the next onResume(), so an ordinary resume does
     * not check for a scan result.
     */
    Boolean qrScanPending = false;
    /**
     * Holds the spots shown in the grid; loadSpotGroups() creates it empty, so it exists before
     * the fetch returns.
     */
    ParkingSpotAdapter2 spotAdapter;
    Context context;

    /**
     * These keys must match the ones read back in onCreate(Bundle), and the listing is stored as a
     * Serializable. position picks the item within the listing; eventPosition picks the listing
     * within HostingFragment.eventAdapter.
     */
    public static EventSpotFragment newInstance(int position, Listing listing, int eventPosition) {

        EventSpotFragment f = new EventSpotFragment();

        Bundle args = new Bundle();

        args.putSerializable("stripeResponsePojo", listing);
        args.putInt("position", position);
        args.putInt("eventListPosition", eventPosition);
        f.setArguments(args);
        return f;
    }

    private void setupButtons() {

        this.binding.checkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag tells onResume() to read a scan result on its next pass. The stored value is
                // cleared first so an old code from an earlier scan cannot match.
                qrScanPending = true;
                // The stored value is cleared with the key that onResume() reads back.
                QrCodeStore.saveValue(context, "scanresult","");
                Intent i = new Intent(getActivity(), QrActivity.class);
                startActivity(i);
            }
        });

        this.binding.addSpaceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stepper dialog picks how many spaces to add; the count starts at whatever the
                // layout puts in space_count.
                final Dialog dialog = new Dialog(context, R.style.dialogAnimation);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup_add_space);
                dialog.setCancelable(true);
                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                dialog.setCancelable(true);
                dialog.show();
                final TextView add_space = dialog.findViewById(R.id.add_space);
                final TextView space_remove = dialog.findViewById(R.id.space_remove);
                final TextView space_count = dialog.findViewById(R.id.space_count);
                space_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count can't drop below 1: at "1" the tap does nothing, otherwise "3"
                        // becomes "2", for example.
                        if (space_count.getText().toString().equals("1")) {
                        } else {
                            space_count.setText("" + (Integer.parseInt(space_count.getText().toString()) - 1));
                        }
                    }
                });

                add_space.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        space_count.setText("" + (Integer.parseInt(space_count.getText().toString()) + 1));
                    }

                });

                TextView doneTextView = dialog.findViewById(R.id.doneTextView);

                doneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Closing the picker first means only the confirm alert is on screen;
                        // nothing is written unless the first button is chosen.
                        AlertDialogs.showTwoButtonAlert(context, "Confirm", "Do you want to add " + space_count.getText().toString() + " space !!", "Yes", "No", true, R.color.blue, R.color.red, new TwoButtonListener() {
                            @Override
                            public void onFirstChoice() {
                                selectedCount = Integer.parseInt(space_count.getText().toString());
                                // Numbering continues after the current spots and is fixed before
                                // the loop, even though addSpot() grows the list. With 4 spots and
                                // 3 requested, indices 5, 6 and 7 are created.
                                int spotNumber = spotAdapter.spots.size()+1;
                                for (int i = 0; i < selectedCount; i++) {
                                    addSpot(spotNumber);
                                    spotNumber += 1;
                                }
                                // The new spots are appended at the end, so the list is re-sorted
                                // before the grid is refreshed.
                                spotAdapter.sortSpots();
                                spotAdapter.notifyDataSetChanged();
                            }
                            @Override
                            public void onSecondChoice() {}

                        });
                    }
                });

            }
        });
    }

    /**
     * Builds a new list on each call, so it must run before bindSpotDetails(), which hands this
     * field to the adapter; a later call would not reach an adapter that is already built.
     */
    private void loadFacilities(){

        StatusFlags status = listing.getItems().get(position).getStatus();
        facilities = new ArrayList<>();
        if(status.isVisible()){
            facilities.add(true);
        }else{
            facilities.add(false);
        }

        if(status.isEnabled()){
            facilities.add(true);
        } else{
            facilities.add(false);
        }

        if(status.isSelected()){
            facilities.add(true);
        } else{
            facilities.add(false);
        }

        if(status.isExpanded()){
            facilities.add(true);
        } else{
            facilities.add(false);
        }

    }
    private void bindSpotDetails(){

       // The item's url value is what this page shows and edits as the hourly price, and addSpot()
       // copies it as each new spot's Price.
       binding.hourlyPriceEditText.setText(listing.getItems().get(position).getUrl());
       binding.availabilityFacilityRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
       binding.availabilityFacilityRecyclerView.setAdapter(new Event_Availablity_Facility_Adapter(context,facilities,listing,position,eventListPosition));


    }
    /**
     * The adapter starts empty and is replaced once at least one spot group loads. Adding spaces
     * and QR check-in both use it.
     */
    private void loadSpotGroups(){
        // Six columns. The empty adapter lets the add-space and check-in paths use
        // spotAdapter.spots before or without a successful fetch.
        binding.spaceDetailRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
        spotAdapter = new ParkingSpotAdapter2(context, new ArrayList<>(), false);
        binding.spaceDetailRecyclerView.setAdapter(spotAdapter);

        // Spots are looked up by the item's note value, which addSpot() also writes as each new
        // spot's EventId.
        FirebaseDataService.fetchEventSpots(context, listing.getItems().get(position).getNote(), new ListingsCallback() {
            @Override
            public void onListingsLoaded(ArrayList<com.dorbevan.parqyt.model.Listing> items) {
                // An empty result leaves the empty adapter from above in place.
                if (items.size() > 0) {
                    binding.spaceDetailRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6, GridLayoutManager.VERTICAL, false));
                    spotAdapter = new ParkingSpotAdapter2(context, items, false);
                    binding.spaceDetailRecyclerView.setAdapter(spotAdapter);
                }
            }
        });
    }
    private void setupEditListeners(){

        binding.hourlyPriceEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action saves; other editor actions and plain typing change nothing
                // stored.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Non-numeric text is neither saved nor reverted; it stays in the field as
                    // typed.
                    if(StringUtils.isNumeric(binding.hourlyPriceEditText.getText().toString())) {

                        // The remote price is written as a double, while the local copies below
                        // keep the text exactly as typed.
                        FirebaseDataService.updateEventPrice(context, listing.getCode(), listing.getItems().get(position).getNote(), Double.parseDouble(binding.hourlyPriceEditText.getText().toString()));


                        listing.getItems().get(position).setUrl(binding.hourlyPriceEditText.getText().toString());
                        // Both the listing held here and the hosting adapter's entry are updated,
                        // so each list shows the new price.
                        HostingFragment.eventAdapter.events.get(eventListPosition).getItems().get(position).setUrl(binding.hourlyPriceEditText.getText().toString());

                        HostingFragment.eventAdapter.notifyDataSetChanged();

                    }

                }

                // Returning false leaves the action unconsumed, so the editor's own handling of
                // Done still runs.
                return false;
            }
        });

        binding.deleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogs.showTwoButtonAlert(context, "Confirm", "Are you sure want to Delete this Event ?", "yes", "No", true, R.color.blue, R.color.red, new TwoButtonListener() {
                    @Override
                    public void onFirstChoice() {


                        // The delete call takes the item's title, the listing code, the item's
                        // note and the full item list.
                        FirebaseDataService.deleteEventSpot(context, listing.getItems().get(position).getTitle(), listing.getCode(), listing.getItems().get(position).getNote(), listing.getItems(), new BooleanCallback() {
                            @Override
                            public void onResult(Boolean result) {
                                // The page at this item's position is removed whatever value the
                                // callback reports.
                                UpdateEventActivity.pagerAdapter.removePage(position);
                            }
                        });

                    }

                    @Override
                    public void onSecondChoice() {
                    }
                });
            }
        });
    }
    @Override
    public void onResume()
    {
        // A normal resume skips this block; the flag is cleared at once, so one scan is checked
        // only once.
        if (qrScanPending == true) {
            qrScanPending = false;
            String scanResult = QrCodeStore.getValue(context, "scanresult");
            Boolean success = false;

            // An empty stored value means no code came back, so it falls straight through to the
            // error toast.
            if (!StringUtils.isEmpty(scanResult)) {
                for (int j = 0; j < spotAdapter.spots.size(); j++) {
                    // The first spot whose description equals the scanned text is checked in by
                    // its title and marked available. Because of the break, later spots with the
                    // same description are left as they are.
                    if (scanResult.equals(spotAdapter.spots.get(j).description)) {
                        FirebaseDataService.checkInParkingSpot(context, spotAdapter.spots.get(j).title);
                        success = true;
                        spotAdapter.spots.get(j).available = true;
                        spotAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // The toast shows both when the stored value is empty and when no spot matches.
            if (success == false) {
                ToastHelper.showToast(context, "Invalid QR code !");
            }
        }
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept so the later setup methods can reach every view in
        // update_event_fragment.
        binding = DataBindingUtil.inflate(inflater, R.layout.update_event_fragment, container, false);
        return binding.getRoot();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys are the ones newInstance() writes; the listing comes back as a Serializable
        // and is cast to Listing.
        listing = (Listing) getArguments().getSerializable("stripeResponsePojo");
        position = getArguments().getInt("position");
        eventListPosition = getArguments().getInt("eventListPosition");
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        try{
            // Context is set first because every following step uses it. loadFacilities() must
            // come before bindSpotDetails(). If any step throws, the steps after it do not run.
            context = getActivity();
            loadSpotGroups();
            setupEditListeners();
            loadFacilities();
            bindSpotDetails();
            setupButtons();
        }catch (Exception e){

        }

    }

    public void addSpot(int spotNumber) {

        // Each new spot gets a random key with a "SpotGroup_" prefix, so adding the same count
        // twice never collides.
        String recordId = "SpotGroup_"+ UUID.randomUUID().toString();

        Map<String, Object> spotMap = new HashMap<String, Object>();
        // A new spot starts with placeholder values and no parker, and is neither checked in,
        // occupied nor proceeding.
        spotMap.put("CarType", "empty");
        spotMap.put("EventId", listing.getItems().get(position).getNote());
        spotMap.put("GroundType", "Solid");
        spotMap.put("ParkerId", "empty");
        // The spot takes the item's price as it stands now; a later price edit does not update
        // spots already added.
        spotMap.put("Price", listing.getItems().get(position).getUrl());
        spotMap.put("RecordId", "empty");
        spotMap.put("SpotIndex", spotNumber);
        spotMap.put("isCheckedIn", false);
        spotMap.put("isOccupied", false);
        spotMap.put("isProceeding", false);

        HashMap<String, Object> spotEventMap = new HashMap<String, Object>();
        spotEventMap.put(recordId, spotMap);

        // The map is keyed by record id, so only this one spot entry is written.
        FirebaseDataService.updateParkingSpots(context,spotEventMap);

        JSONObject jsonObject = new JSONObject(spotMap);

        com.google.gson.Gson gson = new com.google.gson.Gson();

        // Round-tripping the map through JSON into the model class lets the new spot show in the
        // grid without fetching again.
        com.dorbevan.parqyt.model.Listing spot = gson.fromJson(String.valueOf(jsonObject),com.dorbevan.parqyt.model.Listing.class);

        // The title is set to the generated key because the map's RecordId field holds only a
        // placeholder; check-in uses this title.
        spot.title = recordId;

       spotAdapter.spots.add(spot);
       spotAdapter.notifyDataSetChanged();
    }
}

/*
 * Lets the user search for and pick events near a place passed in the arguments, then move on to
 * the image upload step. Text typed in the search field is sent to ApiCalls.searchEvents. Each
 * result is given its distance from the place, stored in userToken, and the results are sorted
 * nearest first and shown through EventSearchAdapter. When the field is empty, the sorted list is
 * cached in allEvents and shown again whenever the text is cleared. The upload button goes on only
 * if the static selectedEvents list is non-empty, and it passes on the same address parts and
 * coordinates it received.
 */
package com.dorbevan.parqyt.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.dorbevan.parqyt.Adapters.EventSearchAdapter;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.api.ApiCalls;
import com.dorbevan.parqyt.callback.EventSearchCallback;
import com.dorbevan.parqyt.model2.EditableStringPair;
import com.dorbevan.parqyt.model2.UserProfile;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SearchEventFragment extends Fragment {

    /**
     * Static, so the list is shared across instances; onCreateView replaces it, and
     * displayEvents() empties it each time the list is rebuilt.
     */
    public static ArrayList<UserProfile> selectedEvents = new ArrayList<>();
    View rootView;
    List<ParkingSpot> eventSummaries;
    /**
     * The last sorted list built while the search field was empty; the empty-text and cross-button
     * paths show it.
     */
    UserProfile allEvents[];
    EventSearchAdapter adapter;
    Context context;
    EditText searchField;
    TextView tagTextView;
    ImageView  crossImageView;
    TextView cancelTextView;
    TextView addSpaceTextView;
    CoordinatorLayout coordinatorLayout;
    List<UserProfile> filteredEvents;
    RecyclerView listView;
    /**
     * Set from the argument coordinates in onCreateView; the distance, search and upload paths all
     * read it.
     */
    LatLng location = null;
    String placeName="",street="",city="",zipcode="",state="",country="",fullAddress="";
    Boolean remoteLoaded = false;
    Boolean remoteSearchPending = false;
    /**
     * Latest remote search results; searchEvents() replaces them only with results for the text
     * still in the field.
     */
    UserProfile searchResults[] = null;
    UserProfile nearbyResults[] = null;

    /**
     * Merges searchResults and nearbyResults, adds a distance to each, sorts and displays the
     * result. Either array may be null, and if both are null an empty list is shown.
     */
    private void refreshEventList(){

         List<UserProfile> userProfileList= new ArrayList<>();
        if(searchResults != null){
            // Arrays.asList gives a fixed-size view, so the results are copied into a LinkedList
            // that can take the nearby results appended below.
            userProfileList = new LinkedList<>(Arrays.asList(searchResults));
        }

        if(nearbyResults != null){
            userProfileList.addAll(Arrays.asList(nearbyResults));
        }

        for(int i = 0 ; i < userProfileList.size();i++){
            // For entries whose first name is the text "false", the coordinates are taken from the
            // credentials pair and copied into the account pair, since the distance below reads
            // the account pair.
            if(userProfileList.get(i).getFirstName().equalsIgnoreCase("false")){
                EditableStringPair eventCoordinates= new EditableStringPair();
                eventCoordinates.setSecond(userProfileList.get(i).getCredentials().getSecond());
                eventCoordinates.setFirst(userProfileList.get(i).getCredentials().getFirst());
                userProfileList.get(i).setAccount(eventCoordinates);
            }

            // The account's second and first values go in the same argument slots as the origin's
            // latitude and longitude. The distance is stored as text in userToken for
            // sortByDistance() to parse.
            Double distance = AppUtils.calculateDistanceKm(String.valueOf(location.latitude),String.valueOf(location.longitude),userProfileList.get(i).getAccount().getSecond(),userProfileList.get(i).getAccount().getFirst());
            userProfileList.get(i).userToken = String.valueOf(distance);
        }
        List<UserProfile> sortedUserProfileList =  sortByDistance(userProfileList);
        // The cache is refreshed only for an unfiltered list, so clearing a search brings back the
        // full list rather than the last filtered one.
        if(searchField.getText().toString().length() == 0) {
            allEvents = new UserProfile[sortedUserProfileList.size()];
            sortedUserProfileList.toArray(allEvents);
        }
        displayEvents(sortedUserProfileList);
        remoteLoaded = false;
        remoteSearchPending = false;
    }

    /**
     * Hides the list, drops its adapter and empties the field. Setting the text to "" also fires
     * the text watcher's empty branch.
     */
    private void resetSearchView(){
        if(listView != null){
            if(listView.getVisibility() == View.VISIBLE){
                listView.setVisibility(View.GONE);
            }
            if(listView.getAdapter() != null){
                listView.setAdapter(null);
            }
            if(searchField.getText().length() != 0){
                searchField.setText("");
                searchField.clearFocus();
            }
        }
    }

    /**
     * Results arrive asynchronously and replace searchResults before the list is rebuilt; those for
     * a term the field no longer holds are dropped.
     */
    private void searchEvents(String term){

        ApiCalls.searchEvents(context, term, String.valueOf(location.latitude), String.valueOf(location.longitude), new EventSearchCallback() {
            @Override
            public void onResult(UserProfile[] results) {
                // A late response for an older term is dropped. When the field is empty, a search
                // for "" still matches.
                if (!term.equals(searchField.getText().toString())) {
                    return;
                }
                remoteLoaded = true;
                searchResults = results;
                refreshEventList();
            }
        });

    }

    private void displayEvents(List<UserProfile> events) {
        // Selections are tied to the rows being replaced, so they are cleared whenever a new list
        // is shown.
        selectedEvents.clear();
        filteredEvents = events;
        adapter = new EventSearchAdapter(context, R.layout.event_search_cell,filteredEvents);
        listView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments carry the address parts and coordinates under the Keys constants; the same
        // keys are used again when moving on to Upload_Event_Image.
        rootView = inflater.inflate(R.layout.search_event_page, container, false);
        context = getActivity();
        bindViews();
        eventSummaries = new ArrayList<>();
        selectedEvents = new ArrayList<>();
        Bundle bundle = getArguments();
        placeName=bundle.getString(Keys.places);
        street=bundle.getString(Keys.streets);
        zipcode=bundle.getString(Keys.zipcodes);
        city=bundle.getString(Keys.city);
        state=bundle.getString(Keys.state);
        country=bundle.getString(Keys.country);
        fullAddress=bundle.getString(Keys.fullAddress);
        location = new LatLng(bundle.getDouble(Keys.latitude),bundle.getDouble(Keys.longitude));
        setupUploadButton();
        return rootView;
    }
    /**
     * Sorts the given list in place by the number in userToken, smallest distance first, and
     * returns the same list. A pair in which either account has a null coordinate compares as
     * equal.
     */
    public List<UserProfile> sortByDistance(List<UserProfile> userProfileList){
        synchronized (this) {
            try {
                Collections.sort(userProfileList, new Comparator<UserProfile>() {
                    @Override
                    public int compare(UserProfile userProfile1, UserProfile userProfile2) {
                        int returnVal = 0;
                        if (userProfile1.getAccount().getSecond() != null && userProfile1.getAccount().getFirst() != null &&
                                userProfile2.getAccount().getSecond() != null && userProfile2.getAccount().getFirst() != null) {
                            if (Double.valueOf(userProfile1.userToken).compareTo(Double.valueOf(userProfile2.userToken)) < 0) {
                                returnVal = -1;
                            } else if (Double.valueOf(userProfile1.userToken).compareTo(Double.valueOf(userProfile2.userToken)) > 0) {
                                returnVal = 1;
                            } else if (Double.valueOf(userProfile1.userToken).compareTo(Double.valueOf(userProfile2.userToken)) == 0) {
                                returnVal = 0;
                            }
                        }
                        return returnVal;
                    }

                });

            } catch (Exception e) {
                // If sorting throws, the exception message is shown as a toast and the list is
                // returned in its current order.
                ToastHelper.showToast(context, e.getMessage());
            }
        }

        return userProfileList;
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        try {
            setupListeners();
            requestLocation();
        }catch (Exception e){}
    }

    /**
     * Stretches the result container to fill the space between data_bottom and the add-space
     * button. With a density of 2.0, the 10dp bottom margin is 20 pixels.
     */
    public void positionCoordinatorLayout(){
        AnimationUtils.loadAnimation(context, R.anim.slide_from_left);
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.data_bottom);
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.add_space_for_event);
        layoutParams.bottomMargin = (int) (density * 10.0F);
        coordinatorLayout.setLayoutParams(layoutParams);
    }

    public void setupListeners() {

        // Search Field listener
        searchField.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP ){
                    positionCoordinatorLayout();
                    tagTextView.setVisibility(View.GONE);
                    searchField.setFocusable(true);
                    searchField.setFocusableInTouchMode(true);
                    refreshEventList();
                    listView.setVisibility(View.VISIBLE);
                    cancelTextView.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit starts a remote search; responses for outdated text are
                // dropped in searchEvents().
                if(s.length() > 0){
                    searchEvents(s.toString());
                    showClearButton();
                    listView.setVisibility(View.VISIBLE);
                }else{
                    // Empty text shows the cached unfiltered list without a remote call.
                    crossImageView.setVisibility(View.GONE);
                    displayEvents(Arrays.asList(allEvents));
                }
            }
        });
        // CrossButton listener
        crossImageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // clearSearch() already triggers the empty-text branch of the watcher, so the list
               // is set to allEvents twice.
               clearSearch();
               displayEvents(Arrays.asList(allEvents));
           }
        });

        // CancelTextView listener

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-term search is issued before the field is cleared; its response is
                // kept once the field is empty.
                searchEvents("");
                cancelTextView.setVisibility(View.GONE);
                resetSearchView();
                AppUtils.hideKeyboard(getActivity());
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Focus stays off until the next touch on the field turns it back on.
                searchField.setFocusable(false);
            }
        });
    }

    public void clearSearch() {
        // Setting the text fires the text watcher, which also shows allEvents.
        searchField.setText("");
        crossImageView.setVisibility(View.GONE);
    }

    public void showClearButton(){
        crossImageView.setVisibility(View.VISIBLE);
        cancelTextView.setVisibility(View.VISIBLE);

    }

    @SuppressLint("MissingPermission")
    public void requestLocation() {

    }


    public void bindViews() {
        searchField = rootView.findViewById(R.id.searchEditText);
        tagTextView = rootView.findViewById(R.id.tagTextView);
        crossImageView = rootView.findViewById(R.id.crossImageView);
        cancelTextView = rootView.findViewById(R.id.cancelTextview);
        addSpaceTextView = rootView.findViewById(R.id.add_space_for_event);
        listView = rootView.findViewById(R.id.listView);
        listView.setLongClickable(true);
        coordinatorLayout = rootView.findViewById(R.id.coordinatorLayout);

    }
    void setupUploadButton(){
        addSpaceTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // At least one event must be selected; otherwise a toast is shown and nothing
                // changes.
                if(selectedEvents.size()==0){
                    ToastHelper.showToast(context, "Select some Event to Proceed !!");
                } else{
                    Fragment fragment = new Upload_Event_Image();
                    Bundle bundle = new Bundle();
                    // The next fragment receives the same keys and values this one was created
                    // with.
                    bundle.putDouble(Keys.latitude, location.latitude);
                    bundle.putDouble(Keys.longitude, location.longitude);
                    bundle.putString(Keys.places,placeName);
                    bundle.putString(Keys.streets,street);
                    bundle.putString(Keys.city,city);
                    bundle.putString(Keys.zipcodes,zipcode);
                    bundle.putString(Keys.state,state);
                    bundle.putString(Keys.country,country);
                    bundle.putString(Keys.fullAddress,fullAddress);
                    fragment.setArguments(bundle);
                    FragmentUtils.replaceFragment(getActivity(), fragment,
                            R.id.content_frame, true, false);
                }
            }
        });
    }
}

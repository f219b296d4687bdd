/*
 * Shows the signed-in user's hosted items in one RecyclerView: position 0 loads parking spots from
 * a web API, and any other position loads event listings from a Firebase snapshot. onCreate reads
 * position from the arguments, then onCreateView builds the matching adapter, stores it in a
 * static field and starts the load, or shows a hosting prompt when the user is not logged in. Each
 * load callback fills its adapter, toggles emptyTextView and updates static flags on Hosting_Page
 * before calling resetState and showSecondTab, so the hosting page coordinates both tabs through
 * that shared state.
 */
package com.dorbevan.parqyt.Sdlider_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import okhttp3.ResponseBody;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.dorbevan.parqyt.Fragments.Hosting_Page;
import com.dorbevan.parqyt.List_Adapters.Event_Adapter;
import com.dorbevan.parqyt.List_Adapters.Host_Home_Adapter;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.DualResultCallback;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.listing.Listing;
import com.dorbevan.parqyt.model.listing.ListingItem;
import com.dorbevan.parqyt.model.spot.ParkingSpot;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.util.AppUtils;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class HostingFragment extends Fragment {

    /**
     * These are static, so they hold the view and adapters of whichever instance ran onCreateView
     * last, and the load callbacks reach the adapters through them.
     */
    public static RecyclerView recyclerView;
    public static Host_Home_Adapter hostAdapter;
    public static Event_Adapter eventAdapter;
    /**
     * Tab index read from the arguments in onCreate; 0 selects hosted spots and any other value
     * selects event listings.
     */
    int position = 0;
    public TextView emptyTextView;

    /**
     * Packs position and type into the argument bundle; onCreate calls getArguments().getInt, so
     * it relies on the bundle set here.
     */
    public static HostingFragment newInstance(int position, String type) {
        HostingFragment Fragment1 = new HostingFragment();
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

        recyclerView = rootView.findViewById(R.id.list_view_data);
        emptyTextView = rootView.findViewById(R.id.emptyTextView);

        // A signed-out user gets no load at all on either tab, only the hosting prompt.
        if(ApiConfig.UserPrefs.isLoggedIn(getActivity())) {
            if (position == 0) {

                // Create the adapter.
                hostAdapter = new Host_Home_Adapter(getActivity(), new ArrayList<>());

                // Set the adapter for the RecyclerView.
                recyclerView.setAdapter(hostAdapter);

                // The adapter must exist before this call, because the asynchronous response
                // writes into it through the static hostAdapter field.
                loadHostHomes();
            } else {

                eventAdapter = new Event_Adapter(getActivity(), new ArrayList<>());

                // Set the adapter for the RecyclerView.
                recyclerView.setAdapter(eventAdapter);
                loadEvents();
            }
        }else{
            emptyTextView.setVisibility(View.VISIBLE);
            emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }

    /**
     * Shows the loading dialog and sets StripeConfig.baseUrl, then waits for a Firebase ID token;
     * only once the token arrives is listLots called with it and the stored user id, and the reply
     * is handled asynchronously through Retrofit's enqueue.
     */
    void loadHostHomes(){
        LoadingDialog.getInstance().showLoader(getActivity(),"");
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        FirebaseDataService.fetchIdToken(new MessageCallback() {
            @Override
            public void onToken(String userToken) {

                final String userId = ApiConfig.UserPrefs.getUserId(getActivity());

                final retrofit2.Call<ResponseBody> request = new ApiClientFactory().createService().listLots(userToken, userId);

                request.enqueue(new retrofit2.Callback<ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A missing body or malformed JSON throws here or below and lands in
                            // the catch, which shows the hosting prompt instead of a list.
                            String result = response.body().string();

                            final List<ParkingSpot> spots;

                            JSONObject jObject = new JSONObject(result);

                            Log.e("onResponse: ", result );

                            // Any status other than "success" takes the else branch; a missing
                            // "status" key throws and goes to the catch.
                            if(jObject.getString("status").equals("success")) {

                                // Each key under data is a spot id; only values that are JSON
                                // objects become a ParkingSpot, keyed through setIdCode. Example:
                                // data {"a1":{...},"count":3} yields one spot with id code a1.
                                Iterator<String> iter = jObject.getJSONObject("data").keys();
                                spots = new ArrayList<>();

                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    if (jObject.getJSONObject("data").get(key) instanceof JSONObject) {

                                        ParkingSpot spot = new Gson().fromJson(jObject.getJSONObject("data").get(key).toString(), ParkingSpot.class);

                                        spot.setIdCode(key);

                                        spots.add(spot);
                                    }
                                }

                                // The adapter's list is replaced even when no spots were found.
                                hostAdapter.setHosts(spots);

                                if(spots.size() > 0) {
                                    Hosting_Page.switchDone = true;
                                    Hosting_Page.showSecondTab();
                                    emptyTextView.setVisibility(View.GONE);
                                }

                                // With no spots, a response while startupFlag is set shows the
                                // prompt and clears the flag, and one while it is clear sets it
                                // and adds one to bookingStep. Example: flag false and an empty
                                // list gives flag true with bookingStep up by one, and a second
                                // empty response then shows the prompt and clears the flag.
                                // loadEvents toggles the same flag, so the two tabs' replies
                                // interleave on it.
                                if(spots.size() == 0 && Hosting_Page.startupFlag){
                                    emptyTextView.setVisibility(View.VISIBLE);
                                    emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                                    Hosting_Page.startupFlag = false;
                                }else if(spots.size() == 0){
                                    Hosting_Page.startupFlag = true;
                                    Hosting_Page.bookingStep = Hosting_Page.bookingStep + 1;
                                }else{
                                    Hosting_Page.emptyDataText.setVisibility(View.GONE);
                                    Hosting_Page.startupFlag = false;
                                }
                            }else{
                                emptyTextView.setVisibility(View.VISIBLE);
                                emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                                // A non-success status always shows the prompt and leaves
                                // startupFlag set; unlike the empty-success branch, bookingStep is
                                // left as it was.
                                if(!Hosting_Page.startupFlag)Hosting_Page.startupFlag = true;
                            }

                            // mapReady is set on success, on a parse error in the catch and on
                            // network failure, so the page always learns this tab has finished
                            // before resetState runs.
                            Hosting_Page.mapReady = true;
                            Hosting_Page.resetState();

                            // switchDone is set for any successful status whatever the spot count;
                            // when spots were found, showSecondTab has already run in the branch
                            // above, so it runs twice.
                            if(jObject.getString("status").equals("success")) Hosting_Page.switchDone = true;
                            Hosting_Page.showSecondTab();

                        } catch (Exception e) {
                            // Unlike the normal path, this branch does not call showSecondTab.
                            Hosting_Page.mapReady = true;
                            Hosting_Page.resetState();
                            Log.e("onResponse: ",e.toString());
                            emptyTextView.setVisibility(View.VISIBLE);
                            emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                        // A network failure shows an error dialog but leaves emptyTextView and the
                        // adapter as they were.
                        Hosting_Page.mapReady = true;
                        Hosting_Page.resetState();
                        AppUtils.showConfirmDialog(getActivity(), HostingFragment.this.getString(R.string.error), HostingFragment.this.getString(R.string.internet_not_connected), HostingFragment.this.getString(R.string.ok), null, true);

                    }
                });
            }
        });
    }

    /**
     * Loads the provider's lots from Firebase; the snapshot is read as a map from listing id to
     * listing object, each holding GroupMetadata.EventGroup with item objects keyed by note.
     */
    void loadEvents(){
        LoadingDialog.getInstance().showLoader(getActivity(),"");
        FirebaseDataService.fetchProviderLot(getActivity(), new DualResultCallback() {

            @Override
            public void onFirebaseResult(Boolean success, DataSnapshot dataSnapshot) {
                // The list starts empty, so a failed fetch still hands the adapter an empty list
                // below.
                ArrayList<Listing> list = new ArrayList<>();
                if(success) {
                    emptyTextView.setVisibility(View.GONE);
                    // The snapshot value is cast to a map and rebuilt as a JSONObject so that each
                    // listing can be serialized back to text for Gson.
                    HashMap<String, Object> result = (HashMap<String, Object>) dataSnapshot.getValue();

                    JSONObject json = new JSONObject(result);

                    Iterator<String> iter = json.keys();

                    while (iter.hasNext()) {
                        String key = iter.next();
                        // A listing that lacks GroupMetadata or EventGroup, or fails to parse, is
                        // skipped; the catch marks locationReady and calls resetState for each
                        // such listing, and this happens again after the loop.
                        try {
                            JSONObject jsonObject = json.getJSONObject(key);

                            Listing listing = new Gson().fromJson(jsonObject.toString(), Listing.class);

                            // The snapshot key becomes the listing code and each EventGroup key
                            // becomes its item's note. Example:
                            // {"L1":{"GroupMetadata":{"EventGroup":{"n1":{...}}}}} gives listing
                            // L1 with one item noted n1.
                            listing.setCode(key);

                            Iterator<String> iter2 = jsonObject.getJSONObject("GroupMetadata").getJSONObject("EventGroup").keys();

                            ArrayList<ListingItem> listingItems = new ArrayList<>();

                            while (iter2.hasNext()) {
                                String key2 = iter2.next();

                                final ListingItem listingItem = new Gson().fromJson(jsonObject.getJSONObject("GroupMetadata").getJSONObject("EventGroup").getJSONObject(key2).toString(), ListingItem.class);

                                listingItem.setNote(key2);

                                listingItems.add(listingItem);
                            }

                            listing.setItems(listingItems);


                            list.add(listing);
                        }catch(Exception e){
                            Hosting_Page.locationReady = true;
                            Hosting_Page.resetState();
                        }
                    }
                }else{
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                }
                // setEvents runs on every path, including a failed fetch.
                eventAdapter.setEvents(list);
                if(list.size() == 0 && Hosting_Page.startupFlag){
                    emptyTextView.setVisibility(View.VISIBLE);
                    emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                    Hosting_Page.startupFlag = false;
                }else if(list.size() == 0){
                    emptyTextView.setVisibility(View.GONE);
                    Hosting_Page.startupFlag = true;
                    Hosting_Page.bookingStep = Hosting_Page.bookingStep + 1;
                }else{
                    Hosting_Page.emptyDataText.setVisibility(View.GONE);
                    Hosting_Page.startupFlag = false;
                }
                Hosting_Page.locationReady = true;
                Hosting_Page.resetState();
                // Only success sets switchPending, while this tab's readiness flag is
                // locationReady and the spots tab uses switchDone and mapReady.
                if(success)
                    Hosting_Page.switchPending = true;
                Hosting_Page.showSecondTab();

            }

            // This path touches neither the adapter nor showSecondTab.
            @Override
            public void onCountResult(Boolean success, Long count) {
                // A count result counts as no data: the empty text shows and page state is
                // reset.
                emptyTextView.setVisibility(View.VISIBLE);
                emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");
                Hosting_Page.locationReady = true;
                Hosting_Page.resetState();
            }
        });
    }
}

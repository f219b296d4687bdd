/*
 * Builds a multi-event parking listing from the events chosen on an earlier screen and the address
 * passed in the fragment arguments, then writes it to the Firebase database in one multi-path
 * update. onCreateView resets the screen state and fills the address and location fields that
 * every build method reads. buildEventGroupData calls buildEventSpot once per event and gathers
 * the results, and buildListingData shapes them for the host's Providing node. The async steps
 * hand values forward through instance fields: groupIndex, price, appFeePercent and imageUrl must
 * each be set before publishListing reads them. The static image fields are shared by every
 * instance of the fragment.
 */
package com.dorbevan.parqyt.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.ServerValue;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;
import com.dorbevan.parqyt.Home;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.model2.UserProfile;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.BooleanCallback;
import com.dorbevan.parqyt.callback2.DualResultCallback;
import com.dorbevan.parqyt.callback2.PaymentConfigCallback;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.model.EventSpot;
import com.dorbevan.parqyt.data.model.SearchResult;
import com.dorbevan.parqyt.data.firebase.db.StorageReferences;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.network.ApiClientFactory;
import com.dorbevan.parqyt.network.StripeConfig;
import com.dorbevan.parqyt.util.AppUtils;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Lets a host attach an optional image to the selected events and publish them. A next-step click
 * leads to checkStripeAccount, then loadGroupIndex, loadPaymentConfig, saveCategoryGroup, the optional
 * image upload, publishListing and finally Hosting_Page.
 */
public class Upload_Event_Image extends Fragment {
    /**
     * This is static, so it is shared by all instances. setSpotImage repoints it at the view it is
     * given, which the listener in onCreateView makes user_uploads, so onActivityResult draws the
     * picked bitmap there.
     */
    static public ImageView spotImageView;
    static public Bitmap bitmap;
    /**
     * onCreateView copies this value into Home.imageTarget. onActivityResult passes it to
     * ImagePicker in place of the code it receives.
     */
    public static int requestCode = 121;
    /**
     * onCreateView resets this to null. Null means no image was picked, which selects the no-image
     * branch in onClick, saveCategoryGroup, buildEventSpot and publishListing's callback.
     */
    static public File imageFile;
    /**
     * These are the bytes saveCategoryGroup uploads when imageFile is set. onCreateView resets
     * them to null.
     */
    static public byte[] imageBytes;
    static public ImagePicker.PickResult imageResult;
    static public ImageView userUploadsView;
    /**
     * onCreateView reassigns this from getActivity(). Later steps use it as the Context for
     * preferences, Firebase calls, dialogs and fragment replacement.
     */
    Context context = getActivity();

    /**
     * price and appFeePercent are filled by loadPaymentConfig and must be set before buildEventSpot
     * copies them into each lot and spot.
     */
    double price = 0.00f;
    double appFeePercent = 0;
    /**
     * onCreateView gives this a new UUID. Every step forms the same "CategoryGroup_<groupKey>" key
     * from it, so the image path, the Providing entry and the group map all match within one
     * publish.
     */
    static public String groupKey;
    /**
     * This holds the host's existing lot count from loadGroupIndex. Zero makes publishListing
     * write the whole Providing node, and any other value writes only this category entry. The
     * value is also stored as GroupIndex.
     */
    Long groupIndex = 0L;


    /**
     * Each element becomes one event group in buildEventGroupData, which parses its email as the
     * event date key and uses its locale as the event name.
     */
    ArrayList<UserProfile> events = new ArrayList<>();
    LatLng location = null;
    String placeName = "";
    String street = "";
    String city = "";
    String zipCode = "";
    String state = "";
    String country = "";
    String fullAddress = "";
    /**
     * Only the completion of a successful upload in uploadImage sets this. buildEventSpot and
     * publishListing's callback read it only when imageFile is non-null.
     */
    String imageUrl = "";

    /**
     * Only showWebDialog sets this. publishListing's callback dismisses it when non-null, which
     * closes the onboarding page left open after "Skip for now".
     */
    Dialog webDialog = null;

    /**
     * Only onCountResult continues the chain. The count must be non-null, because
     * groupIndex is later compared with 0 by unboxing.
     */
    private void loadGroupIndex() {
        FirebaseDataService.fetchProviderLotCount(getActivity(), new DualResultCallback() {
            @Override
            public void onFirebaseResult(Boolean isSuccess, com.google.firebase.database.DataSnapshot dataSnapshot) {
                // Only the index result is needed here
            }

            @Override
            public void onCountResult(Boolean isSuccess, Long count) {
                groupIndex = count;
                loadPaymentConfig();
            }
        });
    }

    /**
     * On success it stores the price and fee and moves on to saveCategoryGroup. On failure it only
     * hides the loader, so nothing is published.
     */
    private void loadPaymentConfig() {
        FirebaseDataService.fetchConfiguration(getActivity(), new PaymentConfigCallback() {
            @Override
            public void onConfigLoaded(Boolean isSuccess, Double feePercent, Double priceParam) {
                if (isSuccess) {
                    // Assigning to the double fields unboxes these Doubles, so both must be
                    // non-null whenever isSuccess is true.
                    price = priceParam;
                    appFeePercent = feePercent;
                    saveCategoryGroup();
                } else {
                    LoadingDialog.getInstance().hideLoader();
                }
            }
        });

    }

    /**
     * Runs before any build step, because location and the address strings used by buildEventSpot
     * and buildAddress are set only here. getArguments() must be non-null, since the bundle is
     * read without a check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.upload_event_image, container, false);
        ButterKnife.bind(this,view);
        events.clear();
        imageBytes = null;
        imageFile = null;
        spotImageView = view.findViewById(R.id.imageViewForSet);
        userUploadsView = view.findViewById(R.id.user_uploads);
        Home.imageTarget = requestCode;
        context = getActivity();
        // Each new view starts a new category group, so reopening the screen never reuses an
        // earlier group key.
        groupKey = newUniqueId();

        spotImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setSpotImage(userUploadsView);
            }
        });
        // ArrayList.addAll throws NullPointerException if selectedEvents is null. Because clear()
        // already ran, the catch leaves events empty.
        try {
            events.clear();
            events.addAll(SearchEventFragment.selectedEvents);
        } catch (Exception e) {
            // Ignored: the list simply stays empty
        }
        Bundle bundle = getArguments();
        placeName = bundle.getString(Keys.places);
        street = bundle.getString(Keys.streets);
        zipCode = bundle.getString(Keys.zipcodes);
        city = bundle.getString(Keys.city);
        state = bundle.getString(Keys.state);
        country = bundle.getString(Keys.country);
        fullAddress = bundle.getString(Keys.fullAddress);
        // Bundle.getDouble returns 0.0 for a missing key, so absent coordinates give a location of
        // (0, 0) rather than an error.
        location = new LatLng(bundle.getDouble(Keys.latitude), bundle.getDouble(Keys.longitude));

        return view;
    }

    /**
     * eventId receives the "EventGroup_<uuid>" id and keys the lot, spot and
     * location maps. The real geohash comes from encodeGeohash. key is written as EventDate and as
     * the eventLocations key.
     */
    EventSpot buildEventSpot(int slotIndex, String eventId, Long key, int index, String eventName) {
        // SpotsIndexing holds one fresh spot record, numbered slotIndex, under the event id.
        Map<String, Object> spotsIndexing = new HashMap<>();
        spotsIndexing.put(eventId, buildSpotRecord(slotIndex, eventId));

        // The nesting is date key, then "Locations", then event id, then geo map. For example, key
        // 42 gives {"42": {"Locations": {"EventGroup_x": {g, l, .priority}}}}.
        Map<String, Map<String, Map<String, Object>>> eventLocations = new HashMap<>();
        Map<String, Map<String, Object>> eventData = new HashMap<>();
        Map<String, Object> locationsMap = new HashMap<>();
        locationsMap.put(eventId, buildLocationMap(location.latitude, location.longitude));
        eventData.put("Locations", locationsMap);
        eventLocations.put("" + key, eventData);

        Map<String, Map<String, Object>> lotsMap = new HashMap<>();
        Map<String, Object> lotInfo = new HashMap<>();
        lotInfo.put("GroundType", "Solid");
        lotInfo.put("Price", price);
        lotInfo.put("AppFeePerc", appFeePercent);

        // The lot is owned by the signed-in user, whose id is read from the saved preferences.
        lotInfo.put("ParkingLotId", ApiConfig.UserPrefs.getUserId(context));
        lotInfo.put("EventId", eventId);
        lotInfo.put("EventDate", key);
        lotInfo.put("ParkingLotAddress", buildAddress());
        // The image map is added only when an image was picked. imageUrl has already been filled
        // by that point, because publishListing is called from the upload's completion.
        if (imageFile != null) {
            Map<String, Object> parkingLotImageURL = new HashMap<>();
            parkingLotImageURL.put("Backyard", imageUrl);
            lotInfo.put("ParkingLotImageURL", parkingLotImageURL);
        }
        lotInfo.put("Amenities", buildAmenities());
        // These are the same g/l/.priority entries that buildLocationMap writes: a geohash string,
        // a [lat, lng] list, and the geohash again as priority, as GeoFire lays out a location.
        lotInfo.put("g", encodeGeohash(location.latitude, location.longitude));
        lotInfo.put("l", buildLocationList());
        lotInfo.put(".priority", encodeGeohash(location.latitude, location.longitude));
        lotsMap.put(eventId, lotInfo);

        // The per-event spot summary: name, date key, the event's position in the events list, the
        // price and the default amenities.
        Map<String, Map<String, Object>> spotsMap = new HashMap<>();
        Map<String, Object> spotData = new HashMap<>();
        spotData.put("EventName", eventName);
        spotData.put("EventDate", key);
        spotData.put("EventIndex", index);
        spotData.put("Price", price);
        spotData.put("Amenities", buildAmenities());
        spotsMap.put(eventId, spotData);
        return new EventSpot(spotsIndexing, eventLocations, lotsMap, spotsMap);
    }


    /**
     * Uses GeoFire's GeoHash at its default precision. Equal coordinates always give the same
     * string, so g and .priority match.
     */
    String encodeGeohash(Double lat, Double lng) {
        return new com.firebase.geofire.core.GeoHash(lat, lng).getGeoHashString();
    }

    /**
     * Describes an unbooked spot: text fields hold the placeholder "empty" and all three status
     * flags are false.
     */
    Map<String, Object> buildSpotRecord(int index, String eventKey) {
        Map<String, Object> spotRecord = new HashMap<>();
        spotRecord.put("SpotIndex", index);
        spotRecord.put("EventId", eventKey);
        spotRecord.put("RecordId", "empty");
        spotRecord.put("ParkerId", "empty");
        spotRecord.put("CarType", "empty");
        spotRecord.put("GroundType", "Solid");
        spotRecord.put("isOccupied", false);
        spotRecord.put("isProceeding", false);
        spotRecord.put("isCheckedIn", false);
        return spotRecord;
    }

    /**
     * ImagePicker receives the earlier imageResult and spotImageView, and it returns the result
     * whose bitmap is read next, so that result must be non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imageResult = ImagePicker.handleActivityResult(Upload_Event_Image.requestCode, resultCode, data, getActivity(), imageResult, spotImageView);
        bitmap = imageResult.bitmap;


        // The preview changes only when the picker produced a bitmap. Otherwise the view keeps its
        // previous image.
        if (bitmap != null) {
            spotImageView.setImageBitmap(bitmap);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }


    }

    /**
     * Opens the picker's source dialog. The chosen image comes back later through
     * onActivityResult, which draws into the view set here.
     */
    public void setSpotImage(ImageView view) {
        spotImageView = view;
        imageResult = new ImagePicker.PickResult();
        imageResult = ImagePicker.showImageSourceDialog(getActivity());
    }

    /**
     * Uploads the bytes to ref and chains a request for the file's download URL. The success
     * listener hides the loader, and the completion listener stores the URL and calls
     * publishListing, so publishing waits until the URL is known.
     */
    void uploadImage(byte[] data, StorageReference ref) {

        ref.putBytes(data)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Upload failures are ignored
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        LoadingDialog.getInstance().hideLoader();
                    }
                })
                .continueWithTask(new com.google.android.gms.tasks.Continuation<UploadTask.TaskSnapshot, com.google.android.gms.tasks.Task<Uri>>() {
                    public com.google.android.gms.tasks.Task<Uri> then(com.google.android.gms.tasks.Task<UploadTask.TaskSnapshot> task) throws Exception {
                        // Rethrowing task.getException() here means the last callback sees an unsuccessful
                        // task and does not publish.
                        if (!task.isSuccessful()) {
                            LoadingDialog.getInstance().hideLoader();
                            throw task.getException();
                        }

                        // Continue with the task to get the download URL
                        return ref.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    public void onComplete(com.google.android.gms.tasks.Task<Uri> task) {
                        if (task.isSuccessful()) {
                            Uri downloadUrl = task.getResult();
                            // imageUrl must be set before publishListing runs, because
                            // buildEventSpot and the ParkingLotImageURL write both read it.
                            imageUrl = downloadUrl.toString();
                            publishListing();
                        }
                    }
                });
    }

    /**
     * Hands the same bytes and reference on to uploadImage.
     */
    void uploadImageWithPath(byte[] data, String resourceName, String bucketName, StorageReference ref) {
        // The results of these comparisons are not used
        ref.getName().equals(ref.getName());
        ref.getPath().equals(ref.getPath());
        uploadImage(data, ref);
    }

    /**
     * Called once the payment settings are loaded. Without an image it registers the category
     * through addCustomerServiceImage and publishes at once. With an image, publishing happens
     * later from the upload's completion instead.
     */
    void saveCategoryGroup() {
        String categoryKey = "CategoryGroup_" + groupKey;
        if (imageFile == null)
        {
            FirebaseDataService.addCustomerServiceImage(context, categoryKey);
            publishListing();


        } else {
            try {
                // For example, groupKey "ab" stores the image at
                // "/ParkingLotsImages/Backyard/CategoryGroup_ab.png".
                StorageReference ref = StorageReferences.storageRoot().child("/ParkingLotsImages/Backyard/" + "CategoryGroup_" + groupKey + ".png");
                uploadImageWithPath(imageBytes, "", "", ref);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * All paths go into one map and are sent in a single updateRootChildren call.
     */
    void publishListing() {
        LoadingDialog.getInstance().showLoader(context, "");
        Map<String, Object> map = new HashMap<>();

        // Each call creates new event and spot ids through newUniqueId, so the ids written here
        // exist only in this map.
        SearchResult searchResult = buildListingData();

        for (int idx = 0; idx < searchResult.getLots().size(); idx++) {
            for (String keysIndex : searchResult.getLots().get(idx).getSpotsIndexing().keySet()) {
                map.put("/Parking/SpotsIndexing/" + keysIndex + "/", searchResult.getLots().get(idx).getSpotsIndexing().get(keysIndex));
                // The host's space grid, bookings and check-in read Parking/Spots, so the space is listed there too.
                map.put("/Parking/Spots/SpotGroup_" + newUniqueId() + "/", searchResult.getLots().get(idx).getSpotsIndexing().get(keysIndex));
            }
            // Lots and SpotsIndexing share the same EventGroup_ key for an event, so they can be
            // joined by event id.
            for (String keysIndex : searchResult.getLots().get(idx).getLots().keySet()) {
                map.put("/Parking/Lots/" + keysIndex, searchResult.getLots().get(idx).getLots().get(keysIndex));
            }
            for (String keysIndex : searchResult.getLots().get(idx).getSpots().keySet()) {
                // Keyed by the event's id, as in SpotsIndexing and Lots: "EventGroup_ab" becomes
                // "/Parking/Spots/EventGroup_ab".
                map.put("/Parking/Spots/" + keysIndex, searchResult.getLots().get(idx).getSpots().get(keysIndex));
            }


        }


        // For a first group (groupIndex 0), the whole Providing/<uid> node is written as
        // {ParkingLotMetadata: {CategoryGroup: {CategoryGroup_<key>: ...}}}. Otherwise only that
        // one category path is written, so the host's earlier groups are kept.
        if (groupIndex == 0) {
            map.put("/Providing/" + ApiConfig.UserPrefs.getUserId(context), searchResult.getFilters());
        } else {

            String category = "CategoryGroup_" + groupKey;
            // Here buildListingData left the filters unwrapped, so they map the category key
            // directly to the group data.
            map.put("/Providing/" + ApiConfig.UserPrefs.getUserId(context) + "/ParkingLotMetadata/CategoryGroup/" + category + "/", searchResult.getFilters().get(category));
        }


        // After the write it closes any open onboarding dialog. With an image, it first stores the
        // image URL under the category and then opens Hosting_Page. Without one, it goes straight
        // to Hosting_Page as the host view.
        FirebaseDataService.updateRootChildren(context, map, new BooleanCallback() {
            @Override
            public void onResult(Boolean isSuccess) {
                if (webDialog != null) {

                    webDialog.dismiss();
                }

                if (imageFile != null) {
                    Map<String, Object> map = new HashMap<>();

                    Map<String, Object> li = new HashMap<String, Object>();
                    li.put("Backyard", imageUrl);

                    // For example, user "u1" and key "ab" give
                    // "Providing/u1/ParkingLotMetadata/CategoryGroup/CategoryGroup_ab/ParkingLotImageURL"
                    // = {Backyard: imageUrl}.
                    map.put("Providing/" + ApiConfig.UserPrefs.getUserId(context) + "/ParkingLotMetadata/CategoryGroup/" + "CategoryGroup_" + groupKey + "/" + "ParkingLotImageURL", li);

                    FirebaseDataService.updateRootChildren(context, map, new BooleanCallback() {
                        @Override
                        public void onResult(Boolean isSuccess) {
                            LoadingDialog.getInstance().hideLoader();
                            Bundle bundle = new Bundle();
                            bundle.putString(Keys.typePage, "host");
                            Hosting_Page fragment = new Hosting_Page();
                            fragment.setArguments(bundle);
                            FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, false, true);
                        }
                    });
                } else {

                    LoadingDialog.getInstance().hideLoader();
                    Bundle bundle = new Bundle();
                    bundle.putString(Keys.typePage, "host");
                    Hosting_Page fragment = new Hosting_Page();
                    fragment.setArguments(bundle);
                    FragmentUtils.replaceFragment(context, fragment, R.id.content_frame, false, true);
                }
            }
        });
    }

    /**
     * When groupIndex is 0, the filters are wrapped in ParkingLotMetadata and then CategoryGroup,
     * matching the whole-node write in publishListing. Otherwise they stay keyed by the category
     * alone.
     */
    SearchResult buildListingData() {
        SearchResult searchResult = buildEventGroupData();
        if (groupIndex == 0) {
            Map<String, Object> filters = new HashMap<>();
            Map<String, Object> map = new HashMap<>();
            map.put("CategoryGroup", searchResult.getFilters());
            filters.put("ParkingLotMetadata", map);
            searchResult.setFilters(filters);
        }

        return searchResult;
    }


    /**
     * Builds one EventSpot per event and a single category entry that describes the whole group.
     */
    SearchResult buildEventGroupData() {

        String key = "CategoryGroup_" + groupKey;
        Map<String, Object> group = new HashMap<>();

        ArrayList<EventSpot> eventSpots = new ArrayList<>();

        for (int idx = 0; idx < events.size(); idx++) {
            UserProfile event = events.get(idx);

            String eventGroupId = newUniqueId();
            // Every event gets slot 1, and its email must be a decimal long, because
            // Long.parseLong throws NumberFormatException otherwise. The event's position idx
            // becomes EventIndex.
            EventSpot spot = buildEventSpot(1, "EventGroup_" + eventGroupId, Long.parseLong(event.getEmail()), idx, event.getLocale());
            eventSpots.add(spot);

            // This maps the event's EventGroup_ id in the group metadata to the spot's
            // event-detail map.
            for (String k : spot.getEventDetails().keySet()) {
                Map<String, Object> map = spot.getEventDetails().get(k);
                group.put("EventGroup_" + eventGroupId, map);
            }
        }

        Map<String, Object> json = new HashMap<>();
        {
            Map<String, Object> map = new HashMap<>();

            map.put("GroupType", "event");
            // For example: "3  Events \r\n @ <place name> Created At:MM-dd HH:mm". The double space
            // and CRLF are part of the stored title.
            map.put("GroupTitle", events.size() + "  Events \r\n @ " + placeName + " Created At:" + formatTimestamp());
            // Firebase swaps this placeholder for the server's write time, so CreatedAt does not
            // depend on the device clock.
            map.put("CreatedAt", ServerValue.TIMESTAMP);
            map.put("ParkingLotAddress", buildAddress());
            Map<String, Object> geolocation = new HashMap<>();
            geolocation.put("lat", location.latitude);
            geolocation.put("long", location.longitude);
            map.put("ParkingLotLocation", geolocation);
            map.put("GroupIndex", groupIndex);
            Map<String, Object> groupMetadata = new HashMap<>();
            groupMetadata.put("EventGroup", group);
            map.put("GroupMetadata", groupMetadata);
            json.put(key, map);
        }
        return new SearchResult(eventSpots, json);
    }

    /**
     * The order is latitude then longitude, the same order as the "l" entries.
     */
    ArrayList<Double> buildLocationList() {
        ArrayList<Double> map = new ArrayList<Double>();
        map.add(location.latitude);
        map.add(location.longitude);

        return map;
    }

    /**
     * For example, "Park, Main St, Town, 12345, ST, Land". A null field appears as "null", because
     * Java string concatenation turns null into that text.
     */
    String buildAddress() {
        return placeName + ", " + street + ", " + city + ", " + zipCode + ", " + state + ", " + country;
    }

    /**
     * All four amenities start as false for every lot and spot built here.
     */
    Map<String, Object> buildAmenities() {
        Map<String, Object> amenities = new HashMap<>();
        amenities.put("Restroom", false);
        amenities.put("Wifi", false);
        amenities.put("Tailgating", false);
        amenities.put("LeaveKey", false);

        return amenities;
    }

    /**
     * Formats the device's local time in the default time zone as month-day and 24-hour time,
     * without a year.
     */
    String formatTimestamp() {

        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
        return df.format(cal.getTime());
    }

    /**
     * Builds the geo entry stored under each event id in the Locations map.
     */
    Map<String, Object> buildLocationMap(Double lat, Double lng) {
        Map<String, Object> locationMap = new HashMap<>();
        locationMap.put("g", encodeGeohash(lat, lng));
        locationMap.put("l", buildLocationList());
        locationMap.put(".priority", encodeGeohash(lat, lng));

        return locationMap;
    }

    /**
     * Returns a random 36-character UUID string. Every caller gets a new one.
     */
    String newUniqueId() {
        return UUID.randomUUID().toString();

    }

    /**
     * Shows the loader, fetches the user's ID token, and asks the backend whether the payout
     * account is active. An active account continues to loadGroupIndex, and an inactive one opens
     * the onboarding page. A body that can't be parsed, or a request that fails, hides the loader
     * and shows an error dialog.
     */
    void checkStripeAccount() {
        LoadingDialog.getInstance().showLoader(getActivity(), "");
        // This is assigned before the service is created below.
        StripeConfig.baseUrl = ApiConfig.buildBaseUrl();
        // The token arrives through onToken and is used as the credential for the status request.
        FirebaseDataService.fetchIdToken(new MessageCallback() {
            @Override
            public void onToken(String token) {
                new ApiClientFactory().createService().checkStripeConnect(token, ApiConfig.UserPrefs.getUserId(context)).enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        try {
                            // Retrofit gives a null body for error responses. That null, like a
                            // missing "data" field, throws here and lands in the catch block.
                            String json = response.body().string();
                            // For example, the body {"data":true} goes to loadGroupIndex, and
                            // {"data":false} opens the authorization page.
                            boolean isAccountActive = new JSONObject(json).getBoolean("data");
                            if (isAccountActive) {
                                loadGroupIndex();
                            } else {
                                // The state parameter carries the user id and token as Base64 of
                                // this text, on one line and URL-encoded.
                                String extraData = "{\"uid\":\"" + ApiConfig.UserPrefs.getUserId(context) + "\"," +
                                        "\"token\":\"" + token + "\" }";
                                // URLEncoder escapes '+', '/' and '=' from the Base64 text as %2B,
                                // %2F and %3D, so the state stays a single query value.
                                String encodedExtraData = URLEncoder.encode(Base64.encodeToString(extraData.getBytes(StandardCharsets.UTF_8), android.util.Base64.NO_WRAP), "UTF-8");
                                String url = "https://connect.stripe.com/express/oauth/authorize?" +
                                        "response_type=code&client_id=" + ApiConfig.StripeKeys.getStripeConnectClientId(context) +
                                        "&scope=read_write&" +
                                        "redirect_uri=" + ApiConfig.StripeKeys.getStripeConnectRedirectUri(context) +
                                        "&state=" + encodedExtraData;
                                showWebDialog(url);

                            }
                        } catch (Exception e) {
                            Log.e("onResponse: ", e.toString());
                            LoadingDialog.getInstance().hideLoader();
                            AppUtils.showConfirmDialog(getActivity(),
                                    getString(R.string.error),
                                    "Something Wrong",
                                    getString(R.string.ok),
                                    null,
                                    true);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        LoadingDialog.getInstance().hideLoader();
                        AppUtils.showConfirmDialog(getActivity(),
                                getString(R.string.error),
                                getString(R.string.internet_not_connected),
                                getString(R.string.ok),
                                null,
                                true);
                    }
                });
            }
        });
    }

    /**
     * The view binding connects this handler to the nextstepofimage view.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.nextstepofimage) {
            // Without a picked image, the host must confirm "Skip" before the chain starts.
            // "Cancel" does nothing.
            if (imageFile == null) {
                AppUtils.showAlertDialog(context,
                        "This image is required. " +
                                "You may skip this step , but we might contact you later to help you taking images.",
                        "Parking Space Images Not Set",
                        "Skip",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkStripeAccount();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }, "Cancel",
                        "",
                        null, true);
            } else {
                checkStripeAccount();
            }
        }
    }

    /**
     * Opens a full-screen dialog whose WebView loads the authorization URL. The close button asks
     * for confirmation: one choice continues with loadGroupIndex and leaves this dialog open until
     * publishListing dismisses it, and another just dismisses it.
     */
    private void showWebDialog(String url) {
        webDialog = new Dialog(context);
        webDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        webDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webDialog.setContentView(R.layout.webview);

        WebView webview = webDialog.findViewById(R.id.webview);
        TextView close = webDialog.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showAlertDialog(context,
                        "You can skip the payment for now and add it later.",
                        "Skip Payment?",
                        "Skip for now",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                loadGroupIndex();
                            }
                        }, null,
                        "Keep on this page",
                        "Go back", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                webDialog.dismiss();
                            }
                        }, true);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                // The loader that checkStripeAccount showed stays up until the page finishes
                // loading or reports an error.
                LoadingDialog.getInstance().hideLoader();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including the redirect, loads inside this WebView.
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LoadingDialog.getInstance().hideLoader();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(url);
        // The size and gravity are set after setContentView, so the dialog fills the screen.
        Window window = webDialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);

        webDialog.show();
    }
}

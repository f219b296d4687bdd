/*
 * Edits one hosted listing. It shows the listing's image and name, lets the user replace the
 * image, and pages through the listing's items in tabs. onCreate reads the listing, a JSON array
 * of listings and the listing's index from the intent bundle "bundle". The index,
 * eventListPosition, ties every later change to the same entry in
 * HostingFragment.eventAdapter.events, which this activity changes in place and then refreshes. A
 * picked image goes from onActivityResult to uploadImage, which stores the bytes, fetches the
 * download URL and writes it to the shared list, the local listing and the database.
 */
package com.dorbevan.parqyt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.dorbevan.parqyt.Fragments.Add_Event_General_Locations;
import com.dorbevan.parqyt.Fragments.EventSpotFragment;
import com.dorbevan.parqyt.Fragments.Hosting_Page;
import com.dorbevan.parqyt.Sdlider_Fragment.HostingFragment;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.helpers.ImageLoader;
import com.dorbevan.parqyt.helpers.ImagePicker;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.callback2.BooleanCallback;
import com.dorbevan.parqyt.data.firebase.db.StorageReferences;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.listing.Listing;
import com.dorbevan.parqyt.util.FragmentUtils;
import com.dorbevan.parqyt.util.Keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateEventActivity extends AppCompatActivity {

    ViewPager eventsPager;
    List<Listing> events;
    /**
     * The listing being edited, deserialized from the bundle under Keys.serializedData; its code
     * names both the storage file and the database path for its image.
     */
    Listing event;
    /**
     * A new name waiting to be shown; it is read only while addressChanged is true.
     */
    public static String pendingAddress = "";
    public static Boolean addressChanged = false;
    /**
     * Set in onCreate, so applyPendingAddress must not run with the flag set before an instance
     * has been created.
     */
    public static TextView addressView;
    /**
     * Index of the edited listing inside HostingFragment.eventAdapter.events. It is set in
     * onCreate and used by every later update to that list.
     */
    static int eventListPosition;
    /**
     * Pick state started by an image tap and replaced by whatever ImagePicker.handleActivityResult
     * returns.
     */
    ImagePicker.PickResult imageResult;
    ImageView eventImage;
    Context context;
    /**
     * Public static, so the adapter and its removePage can be reached without a reference to this
     * activity.
     */
    public static UpdateEventActivity.EventPagerAdapter pagerAdapter;


    /**
     * Does nothing unless addressChanged is set. Otherwise it renames the shared list entry at
     * eventListPosition, refreshes the hosting adapter and shows the name in addressView. Clearing
     * the flag makes a second call a no-op until the flag is set again.
     */
    public static void applyPendingAddress () {
        if (addressChanged) {
            HostingFragment.eventAdapter.events.get(eventListPosition).setName(pendingAddress);
            HostingFragment.eventAdapter.notifyDataSetChanged();
            addressChanged = false;
            addressView.setText(pendingAddress);
        }
    }

    /**
     * Shows a loader, uploads the bytes to storageRef, then chains getDownloadUrl onto the upload
     * task. On success the URL goes to the shared list entry, to event.image and to the database.
     * The loader is hidden on upload failure, inside the continuation, after the database write
     * and at the end of onComplete, so every path closes it.
     */
    void uploadImage(byte[] data, final StorageReference storageRef) {

        LoadingDialog.getInstance().showLoader(context, "");

        storageRef.putBytes(data)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        LoadingDialog.getInstance().hideLoader();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    }
                })

                .continueWithTask(new com.google.android.gms.tasks.Continuation<UploadTask.TaskSnapshot, com.google.android.gms.tasks.Task<Uri>>() {
                    @Override
                    public com.google.android.gms.tasks.Task<Uri> then(com.google.android.gms.tasks.Task<UploadTask.TaskSnapshot> task) throws Exception {
                        // Rethrowing makes the chained task fail, so onComplete sees isSuccessful
                        // false and getDownloadUrl is never requested for a failed upload.
                        if (!task.isSuccessful()) {
                            LoadingDialog.getInstance().hideLoader();
                            throw task.getException();
                        }

                        // Continue with the task to get the download URL
                        return storageRef.getDownloadUrl();
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<Uri>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Uri> task) {
                        if (task.isSuccessful()) {
                            Uri downloadUri = task.getResult();

                            // The shared entry is located by the position read in onCreate, not by
                            // searching for the listing's code.
                            int index = eventListPosition;

                            HostingFragment.eventAdapter.events.get(index).image.setUrl(downloadUri.toString());

                            HostingFragment.eventAdapter.notifyDataSetChanged();

                            // Both the shared entry and the local listing get the URL, so the
                            // hosting list and this screen show the same image.
                            event.image.setUrl(downloadUri.toString());

                            Map<String, Object> childUpdates = new HashMap<>();
                            Map<String, Object> postValues = new HashMap<>();

                            // The update is one path mapped to a nested map. For user id u1 and
                            // listing code L7 the key is
                            // Providing/u1/ParkingLotMetadata/CategoryGroup/L7/ParkingLotImageURL,
                            // with the value {Backyard: url}.
                            postValues.put("Backyard", downloadUri.toString());
                            childUpdates.put("Providing/" + ApiConfig.UserPrefs.getUserId(context)
                                    + "/ParkingLotMetadata/CategoryGroup/" + event.getCode()
                                    + "/ParkingLotImageURL", postValues);

                            FirebaseDataService.updateRootChildren(context, childUpdates, new BooleanCallback() {
                                @Override
                                public void onResult(Boolean result) {
                                    LoadingDialog.getInstance().hideLoader();
                                }
                            });

                        }

                        // Runs whether or not the URL was obtained; on success the loader is
                        // hidden here before the database write finishes.
                        LoadingDialog.getInstance().hideLoader();
                    }
                });
    }

    void uploadImageWithPaths(byte[] data, final String path, String folder, StorageReference storageRef) {

        // Hands only data and storageRef on to uploadImage.
        uploadImage(data, storageRef);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The previous pick state and the image view go in, and the returned result replaces
        // imageResult before its URI is previewed.
        imageResult = ImagePicker.handleActivityResult(requestCode, resultCode, data, UpdateEventActivity.this, imageResult, eventImage);

        ImageLoader.loadImage(context, imageResult.imageUri.toString(), R.drawable.bitmap, eventImage);


        // The file is /ParkingLotsImages/Backyard/<code>.png, so a new pick for the same listing
        // overwrites the same file. Any exception in building the reference or reading the bytes
        // is printed, and the upload is skipped.
        try {

            StorageReference storageRef = StorageReferences.storageRoot().child("/ParkingLotsImages/Backyard/" + event.getCode() + ".png");

            uploadImageWithPaths(imageResult.byteStream.toByteArray(), "", "", storageRef);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_event);

        // Kept for the callbacks and the pager adapter, which need a Context after onCreate
        // returns.
        context = this;

        events = new ArrayList<>();

        addressView = findViewById(R.id.address_with_Street);
        eventImage = findViewById(R.id.EventImageView);

        // The dialog's result is stored so onActivityResult can pass it back to ImagePicker.
        eventImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageResult = new ImagePicker.PickResult();
                imageResult = ImagePicker.showImageSourceDialog(UpdateEventActivity.this);
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The bundle must carry CollectionListJson, EventListPosition and the serialized listing;
        // getInt yields 0 if the position key is absent.
        Bundle extras = getIntent().getBundleExtra("bundle");

        String json = (String) extras.get("CollectionListJson");

        eventListPosition = extras.getInt("EventListPosition");

        event = (Listing) extras.getSerializable(Keys.serializedData);

        // Without an image the view keeps its layout content.
        if (event.image != null)  {
            ImageLoader.loadImage(context, event.image.getUrl(), R.drawable.bitmap, eventImage);
        }

        addressView.setText(event.getName());

        Listing[] listings = new Gson().fromJson(json, Listing[].class);

        // Arrays.asList gives a fixed-size list backed by the parsed array.
        events = Arrays.asList(listings);

        eventsPager = findViewById(R.id.eventsViewPager);

        // The adapter gets the listing and its index in the hosting list, so removePage can edit
        // that same entry.
        pagerAdapter = new EventPagerAdapter(getSupportFragmentManager(),
                event, events, eventListPosition, context);
        eventsPager.setAdapter(pagerAdapter);
        eventsPager.setCurrentItem(0);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The height is in pixels.
        tabLayout.setSelectedTabIndicatorHeight(6);
        tabLayout.setupWithViewPager(eventsPager);

        // Opens Add_Event_General_Locations in R.id.content_frame, with typePage "update_event"
        // and the listing's code as lotKey.
        findViewById(R.id.chanage_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle b =new Bundle();
                b.putString(Keys.typePage, "update_event");
                b.putString("lotKey", event.getCode());

                Fragment updateParkingLotFragment = new Add_Event_General_Locations();
                updateParkingLotFragment.setArguments(b);
                FragmentUtils.replaceFragment(context, updateParkingLotFragment, R.id.content_frame, false, true);

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Holds one page per item of the listing. Each page is an EventSpotFragment built from the
     * page index, the listing and the listing's position in the hosting list. Tab titles come from
     * the item titles.
     */
    public static class EventPagerAdapter extends FragmentStatePagerAdapter {
        Context context;
        /**
         * Holds 0 to n-1 for n items; only its size is read, by getCount, and removePage shrinks
         * it together with the items.
         */
        private ArrayList<Integer> eventIndices;
        Listing event;
        /**
         * Index of the listing in the hosting list, which is not the same as the page positions
         * passed to the other methods.
         */
        int position;

        EventPagerAdapter(FragmentManager fm, Listing event, List<Listing> events, int position, Context context) {
            super(fm);
            this.context = context;
            this.event = event;
            this.position = position;

            eventIndices = new ArrayList<>();

            // A listing with 3 items gives [0, 1, 2], so getCount() returns 3.
            for (int index = 0; index < event.getItems().size(); index++) {
                eventIndices.add(new Integer(index));
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE, so pages are rebuilt after a change
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // The page index and the hosting-list index are passed separately, as position and
            // this.position.
            return EventSpotFragment.newInstance(position, event, this.position);
        }

        @Override
        public int getCount() {
            return eventIndices.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the listing's own items, so they must stay the same length as eventIndices.
            return event.getItems().get(position).getTitle();
        }

        /**
         * Removes page position from eventIndices, from the shared entry's items and from the
         * local listing's items, then refreshes both adapters. Its summary is rewritten as the new
         * count followed by the text from "Events" on. For example, "3 Events" with three items
         * becomes "2 Events".
         */
        public void removePage(int position) {

            // Checked before removal, so the summary is rewritten only when at least one item will
            // remain.
            if (HostingFragment.eventAdapter.events.get(this.position).getItems().size() > 1) {
                int eventCount = HostingFragment.eventAdapter.events.get(this.position).getItems().size() - 1;
                String tempSummary = HostingFragment.eventAdapter.events.get(this.position).getSummary();
                String summary = tempSummary.substring(tempSummary.indexOf("Events"));
                summary = String.valueOf(eventCount) + " " + summary;

                HostingFragment.eventAdapter.events.get(this.position).setSummary(summary);
            }

            // position is an int, so ArrayList.remove(int) removes by index, not by value.
            eventIndices.remove(position);
            HostingFragment.eventAdapter.events.get(this.position).getItems().remove(position);
            HostingFragment.eventAdapter.notifyDataSetChanged();

            event.getItems().remove(position);
            // With POSITION_NONE every page is rebuilt, so titles and indices match the shortened
            // list.
            notifyDataSetChanged();

            // With the last page gone, the listing leaves the hosting list and this activity
            // closes. If that empties the list, the hosting screen shows its empty text.
            if (eventIndices.size() == 0) {
                HostingFragment.eventAdapter.events.remove(this.position);
                if (HostingFragment.eventAdapter.events.size() == 0) {
                    // Clearing the adapter and showing the text on the slider fragment leaves the
                    // hosting screen with its empty message.
                    HostingFragment.recyclerView.setAdapter(null);
                    HostingFragment fragment = Hosting_Page.pagerAdapter.sliderFragment;
                    fragment.emptyTextView.setVisibility(View.VISIBLE);
                    fragment.emptyTextView.setText("You are not currently hosting any spaces. Please click below to register one.");

                }
                ((Activity) context).finish();

            }
        }
    }
}

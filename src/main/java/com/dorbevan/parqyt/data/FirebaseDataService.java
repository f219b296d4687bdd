/*
 * Reads and writes the app's Firebase Realtime Database nodes for parking lots, spots, events,
 * payments and users, each static method issuing one request, or a short chain of requests,
 * through the references DatabaseQueries builds and reporting through one of the callback2
 * interfaces. Most methods show the shared LoadingDialog singleton before the request and most of
 * them hide it again in a listener or completion callback, so loader state is shared by every call
 * in flight. Reads use single-value listeners and turn snapshot maps into model objects by
 * wrapping them in org.json JSONObject and handing the text to Gson. Dependent writes are chained
 * inside completion listeners: updateEventAmenity and updateEventPrice first resolve an id through
 * loadEventId, while updateGeneralParkingAddress and deleteEventSpot start each step only after
 * the previous one completes.
 */
package com.dorbevan.parqyt.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.dorbevan.parqyt.helpers.ApiConfig.UserPrefs;
import com.dorbevan.parqyt.helpers.AppUtils;
import com.dorbevan.parqyt.helpers.DateUtils;
import com.dorbevan.parqyt.helpers.StringUtils;
import com.dorbevan.parqyt.helpers.ToastHelper;
import com.dorbevan.parqyt.data.firebase.db.DatabaseQueries;
import com.dorbevan.parqyt.model.Listing;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.data.model.ParkingLot;
import com.dorbevan.parqyt.callback2.AuthResultCallback;
import com.dorbevan.parqyt.callback2.BooleanCallback;
import com.dorbevan.parqyt.callback2.DualResultCallback;
import com.dorbevan.parqyt.callback2.ListingsCallback;
import com.dorbevan.parqyt.callback2.PaymentConfigCallback;
import com.dorbevan.parqyt.callback2.MessageCallback;
import com.dorbevan.parqyt.callback2.ParkingLotListCallback;
import com.dorbevan.parqyt.callback2.ParkingLotResultCallback;
import com.dorbevan.parqyt.callback2.ResultListCallback;
import com.dorbevan.parqyt.callback2.StringCallback;
import com.dorbevan.parqyt.callback2.ValueResultCallback;
import com.dorbevan.parqyt.loading.LoadingDialog;
import com.dorbevan.parqyt.model.spot.AddressDetails;
import com.dorbevan.parqyt.model.listing.ListingItem;
import com.dorbevan.parqyt.model.payment.ChargeRecord;
import com.dorbevan.parqyt.model.schedule.WeekdaySchedule;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods that return void, so every result reaches the caller later
 * through the callback it passed in, on the listener thread the database library uses.
 */
public class FirebaseDataService {

    /**
     * On success reports snapshot.getChildrenCount() through onCountResult. When snapshot.exists() is false it
     * reports false with 0L.
     */
    public static void fetchProviderLotCount(final Context context, final DualResultCallback dualResultCallback) {
        // The loader is hidden in both branches and in the catch; the early return on a null value
        // and the cancelled path are the only ways out that skip the callback.
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.providerLotQuery(context).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (snapshot.exists()) {
                        if (snapshot.getValue() == null) return;
                        // getChildrenCount counts only the direct children of the provider lot
                        // node, so three lot entries give 3 however deeply each one nests.
                        long count = snapshot.getChildrenCount();
                        dualResultCallback.onCountResult(true, count);
                        LoadingDialog.getInstance().hideLoader();

                    } else {
                        dualResultCallback.onCountResult(false, 0L);
                        LoadingDialog.getInstance().hideLoader();
                    }

                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage());
                    LoadingDialog.getInstance().hideLoader();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read hides the loader but never calls dualResultCallback, so the
                // caller gets no false result in that case.
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Calls back with AppFeePerc and InitialPrice as Doubles, or with false and 0.0 for both when
     * dataSnapshot.exists() is false.
     */
    public static void fetchConfiguration(final Context context, final PaymentConfigCallback configCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        // A single-value listener fires once with the current data and then detaches, so later
        // changes to the configuration are not pushed to this callback.
        DatabaseQueries.configurationQuery().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {
                        if (dataSnapshot.getValue() == null) return;
                        Double appFeePerc = 0.0;
                        Double initialPrice = 0.0;
                        try {
                            // The Double casts succeed only when the stored values are fractional,
                            // such as 12.5; if the first cast succeeds and the second throws, the
                            // catch below still reassigns both fields.
                            appFeePerc = (Double) dataSnapshot.child("AppFeePerc").getValue();
                            initialPrice = (Double) dataSnapshot.child("InitialPrice").getValue();
                        } catch (Exception ex) {
                            // Whole numbers are stored as Long
                            appFeePerc = Double.parseDouble(""+(Long) dataSnapshot.child("AppFeePerc").getValue());
                            // Each value goes Long, then text, then Double, so a stored 10 becomes
                            // "10" and then 10.0; both fields must be whole numbers on this path,
                            // because a fractional one fails its Long cast and ends in the outer
                            // catch, which shows a toast and skips the callback.
                            initialPrice = Double.parseDouble(""+(Long) dataSnapshot.child("InitialPrice").getValue());
                        }

                        // The callback runs before the loader is hidden, so any dialog it opens
                        // appears while the loader is still visible.
                        configCallback.onConfigLoaded(true, appFeePerc, initialPrice);
                        LoadingDialog.getInstance().hideLoader();

                    } else {
                        configCallback.onConfigLoaded(false, 0.0, 0.0);
                        LoadingDialog.getInstance().hideLoader();
                    }

                } catch (Exception e) {
                    // Any exception, including a failed fallback parse, ends with a toast of its
                    // message and no configCallback call.
                    ToastHelper.showToast(context, e.getMessage());
                    LoadingDialog.getInstance().hideLoader();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only hides the loader; configCallback is not told that the read was cancelled.
                LoadingDialog.getInstance().hideLoader();

            }
        });

    }

    /**
     * Loads every record whose ParkerId equals the stored user id, turns each into a ParkingLot
     * tagged with its node key and a QR bitmap of that key, sorts them newest first and passes
     * them to onParkingLotsLoaded. A record that fails to parse is skipped, and every other
     * failure reports (false, null).
     */
    public static void fetchParkerRecords (final Context context, final ParkingLotListCallback parkingLotListCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        // orderByChild with equalTo filters on the server to children whose ParkerId exactly
        // matches the user id; the resulting snapshot is keyed by record id.
        DatabaseQueries.recordQuery().orderByChild("ParkerId").equalTo(UserPrefs.getUserId(context)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {

                        // A null getValue() counts as failure here, not as an empty list.
                        if (dataSnapshot.getValue() == null) {
                            parkingLotListCallback.onParkingLotsLoaded(false, null);
                            return;
                        }

                        final List<ParkingLot> parkingLots = new ArrayList<>();
                        // The cast holds because a filtered query returns its matches as a map
                        // from record id to that record's own map.
                        HashMap<String, Object> innerMap = (HashMap)dataSnapshot.getValue();

                        // Android's JSONObject wraps nested maps as JSONObjects, so getJSONObject
                        // succeeds for object children and throws JSONException for scalar ones,
                        // which the inner catch skips without adding anything.
                        JSONObject hMap = new JSONObject(innerMap);
                        Iterator<String> nextEnsType = hMap.keys();
                        while (nextEnsType.hasNext()) {
                            String nextType = nextEnsType.next();

                            try {
                                JSONObject eventInfoObj = hMap.getJSONObject(nextType);
                                // Gson matches JSON field names to ParkingLot fields; the next
                                // lines patch the element just added through size() - 1, which
                                // relies on add having appended it at the end.
                                parkingLots.add(new Gson().fromJson(eventInfoObj.toString(), ParkingLot.class));
                                // lotId comes from the node key rather than from the record body.
                                parkingLots.get(parkingLots.size() - 1).lotId = nextType;
                                Bitmap bitmap = null;
                                try {
                                    // Encodes only the record key into a 500 by 500 bitmap, so
                                    // scanning the code yields the key and nothing else from the
                                    // record.
                                    bitmap = AppUtils.encodeQrCode(nextType, 500, 500);

                                } catch (WriterException e) {
                                    // A failed encode leaves bitmap null and the record stays in
                                    // the list without an image.
                                    e.printStackTrace();

                                }
                                if (bitmap != null) {
                                    parkingLots.get(parkingLots.size() - 1).image = bitmap;

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Sort properties by Date
                        Collections.sort(parkingLots, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByDate((ParkingLot) o1, (ParkingLot) o2);
                            }

                            // Orders records newest first. getPhoneNumber() is parsed as epoch
                            // milliseconds; records with no value come last.
                            // A non-numeric value makes Long.valueOf throw, and the outer catch
                            // turns that into a toast and a false callback.
                            private int compareByDate(ParkingLot listing1, ParkingLot listing2) {
                                if (listing1.getPhoneNumber() != null && listing2.getPhoneNumber() != null) {
                                    // listing2 is converted first, which reverses the natural
                                    // order: with listing1 at 1000 and listing2 at 2000 the result
                                    // is positive, so listing2 sorts ahead of listing1.
                                    return DateUtils.TimeConverter.millisToDate(Long.valueOf(listing2.getPhoneNumber())).compareTo(DateUtils.TimeConverter.millisToDate(Long.valueOf(listing1.getPhoneNumber())));

                                } else {
                                    // With listing1 null and listing2 set this is
                                    // Boolean.compare(true, false), which is 1 and places listing1
                                    // after; two nulls give 0 and keep their relative order.
                                    return Boolean.compare(listing1.getPhoneNumber() == null, listing2.getPhoneNumber() == null);
                                }
                            }
                        });

                        parkingLotListCallback.onParkingLotsLoaded(true, parkingLots);

                    } else {
                        parkingLotListCallback.onParkingLotsLoaded(false, null);

                    }

                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage());
                    // The toast of the exception message comes first, then the false result.
                    parkingLotListCallback.onParkingLotsLoaded(false, null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled query reports the same (false, null) as an empty result, so callers
                // cannot tell the two apart.
                parkingLotListCallback.onParkingLotsLoaded(false, null);

            }
        });

    }

    /**
     * Runs the same query, parse and sort as fetchParkerRecords but filters on HostId and reports
     * through onParkingLotsFetched; lotId is not set from the node key here and no QR image is
     * built.
     */
    public static void fetchHostRecords (Context context, final ParkingLotResultCallback parkingLotResultCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.recordQuery().orderByChild("HostId").equalTo(UserPrefs.getUserId(context)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try{
                    if (dataSnapshot.exists()) {

                        // With a null getValue() this returns and never calls the callback.
                        if (dataSnapshot.getValue() == null) return;

                        final List<ParkingLot> parkingLots = new ArrayList<>();
                        HashMap<String, Object> innerMap = (HashMap)dataSnapshot.getValue();

                        JSONObject hMap = new JSONObject(innerMap);
                        Iterator<String> nextEnsType = hMap.keys();
                        while (nextEnsType.hasNext()) {
                            String nextType = nextEnsType.next();

                            try {
                                JSONObject eventInfoObj = hMap.getJSONObject(nextType);
                                // The record is added as Gson builds it, with no field patched
                                // from the node key.
                                parkingLots.add(new Gson().fromJson(eventInfoObj.toString(), ParkingLot.class));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Sort properties by Date
                        Collections.sort(parkingLots, new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return compareByDate((ParkingLot) o1, (ParkingLot) o2);
                            }

                            private int compareByDate(ParkingLot listing1, ParkingLot listing2) {
                                if (listing1.getPhoneNumber() != null && listing2.getPhoneNumber() != null) {
                                    return DateUtils.TimeConverter.millisToDate(Long.valueOf(listing2.getPhoneNumber())).compareTo(DateUtils.TimeConverter.millisToDate(Long.valueOf(listing1.getPhoneNumber())));

                                } else {
                                    return Boolean.compare(listing1.getPhoneNumber() == null, listing2.getPhoneNumber() == null);
                                }
                            }
                        });

                        parkingLotResultCallback.onParkingLotsFetched(true, parkingLots);

                    } else {
                        parkingLotResultCallback.onParkingLotsFetched(false, null);

                    }

                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage());
                    // Any exception, including a non-numeric date value thrown from the sort,
                    // gives a toast and (false, null).
                    parkingLotResultCallback.onParkingLotsFetched(false, null);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                parkingLotResultCallback.onParkingLotsFetched(false, null);

            }
        });
    }

    /**
     * Stores one new entry holding categoryId set to eventId and HostId set to the current user
     * id, under a freshly generated key.
     */
    public static void addCustomerServiceImage(Context context, String eventId) {
        Map<String, Object> map = new HashMap<>();
        map.put("categoryId", eventId);
        map.put("HostId", UserPrefs.getUserId(context));

        // push().getKey() only generates a unique, time-ordered key on the client and writes
        // nothing; the entry is then written at that key, and with no completion listener the
        // write result is not observed.
        DatabaseQueries.customerServiceImagesQuery().child(""+DatabaseQueries.customerServiceImagesQuery().push().getKey()).setValue(map);
    }

    /**
     * Rewrites the title stored under the provider lot so its leading number becomes code, for
     * example a stored "3 Events" with code 2 becomes "2 Events". The stored title must contain
     * "Events"; everything before its first occurrence is replaced by the code and a space.
     */
    public static void updateGroupTitleCount(Context context, String lotId, int code) {
        final com.google.firebase.database.DatabaseReference data = DatabaseQueries.providerGroupTitleQuery(context, lotId);
        data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    if (dataSnapshot.getValue() == null) return;
                    String bookedTitle = String.valueOf(dataSnapshot.getValue());
                    String finalTitle = bookedTitle.substring(bookedTitle.indexOf("Events"));
                    finalTitle = code + " " + finalTitle;

                    // The same reference that was read is written back, so the new title replaces
                    // the whole value at that node.
                    data.setValue(finalTitle);

                }
            }

            // A cancelled read leaves the title unchanged and reports nothing.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Reads the single spot at GeneralParking/Spots/key and passes the raw snapshot on, leaving
     * all parsing to the caller; a missing spot or a cancelled read gives (false, null).
     */
    public static void fetchGeneralParkingSpot(Context context, String key, final ValueResultCallback valueResultCallback) {

        DatabaseQueries.firebaseRootQuery().child("GeneralParking").child("Spots").child(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    HashMap<String, Object> map = (HashMap) dataSnapshot.getValue();
                    valueResultCallback.onResult(true, dataSnapshot);

                } else {
                    valueResultCallback.onResult(false, null);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                valueResultCallback.onResult(false, null);

            }
        });

    }

    public static void loadEventId(Context context, String eventName, StringCallback stringCallback) {

        // Finds parking lot nodes whose EventId equals eventName; the match's node key, not its
        // EventId value, is what gets reported.
        DatabaseQueries.parkingLotsQuery().orderByChild("EventId").equalTo(eventName).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();
                    String eventId = "";
                    // HashMap order is unspecified, so with several matches which key ends up
                    // reported is not defined; with exactly one match it is that key.
                    Iterator<String> mysetKey = map.keySet().iterator();

                    // Keeps the last key
                    while (mysetKey.hasNext()) {
                        eventId = mysetKey.next();
                    }

                    if (!StringUtils.isNullOrEmpty(eventId)) {
                        // The callback fires only with a non-empty key, so stringCallback is
                        // called at most once per lookup.
                        stringCallback.onString(eventId);

                    }
                } else {

                    // This method shows no loader itself but hides the shared one when nothing
                    // matches, which ends the loader that updateEventAmenity and updateEventPrice
                    // showed; stringCallback is not called, so their chained writes never start.
                    LoadingDialog.getInstance().hideLoader();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();

            }
        });

    }

    /**
     * Loads every spot whose EventId equals key as a Listing whose title is the spot's node key
     * and passes the list to listingsCallback. With no match or a cancelled read it only hides the
     * loader and never calls back.
     */
    public static void fetchEventSpots (final Context context, String key, final ListingsCallback listingsCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.parkingSpotsQuery().orderByChild("EventId").equalTo(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    HashMap<String, Object> map = (HashMap) dataSnapshot.getValue();
                    ArrayList<Listing> listings = new ArrayList<>();

                    Set<String> mySetKeys = map.keySet();
                    Iterator<String> itr = mySetKeys.iterator();

                    while (itr.hasNext()) {
                        // This key is the spot's node id and shadows the method's key parameter,
                        // which is only used in the query above.
                        String key = itr.next();
                        // Each spot child must be stored as an object for this Map cast and the
                        // JSONObject wrapping to work.
                        Map<String, Object> objectHashMap = (Map) map.get(key);
                        JSONObject eventInfoObj = new JSONObject(objectHashMap);

                        listings.add(new Gson().fromJson(eventInfoObj.toString(), Listing.class));
                        // The node key overwrites any title Gson read from the stored body.
                        listings.get(listings.size() - 1).title = key;
                    }

                    // The loader is hidden before the callback, so the callback's UI work runs
                    // with the loader already gone.
                    LoadingDialog.getInstance().hideLoader();

                    listingsCallback.onListingsLoaded(listings);

                } else {

                    LoadingDialog.getInstance().hideLoader();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();

            }
        });

    }
    
    /**
     * type names the child field that must equal the current user's id, so callers choose which id
     * field of a payment record is matched. Matching records arrive as ChargeRecord objects in map
     * order, unsorted.
     */
    public static void fetchPaymentHistory(final Context context, String type, final ResultListCallback resultListCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        // Log.e writes the user id to logcat at error level on every call.
        Log.e("GetPaymentHistory: ", UserPrefs.getUserId(context));
        DatabaseQueries.paymentHistoryQuery().orderByChild(type).equalTo(UserPrefs.getUserId(context)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (dataSnapshot.exists()) {

                        // With a null getValue() this returns without a callback and leaves the loader
                        // showing.
                        if (dataSnapshot.getValue() == null) return;

                        final List<ChargeRecord> paymentRecords = new ArrayList<>();
                        HashMap<String, Object> map = (HashMap)dataSnapshot.getValue();

                        JSONObject innerObj = new JSONObject(map);
                        Iterator<String> itr = innerObj.keys();
                        while (itr.hasNext()) {
                            String nxtKey = itr.next();
                            try {
                                JSONObject child = innerObj.getJSONObject(nxtKey);
                                // Gson fills ChargeRecord from the record's fields; a child that
                                // is not an object throws JSONException above and is skipped.
                                paymentRecords.add(new Gson().fromJson(child.toString(), ChargeRecord.class));

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // An exists() result with every child skipped still reports true with an
                        // empty list.
                        resultListCallback.onResultsLoaded(true, paymentRecords);
                        LoadingDialog.getInstance().hideLoader();

                    } else {
                        resultListCallback.onResultsLoaded(false, null);
                        LoadingDialog.getInstance().hideLoader();
                    }

                } catch (Exception e) {
                    // Exceptions end with a toast and a hidden loader; resultListCallback is not
                    // called.
                    ToastHelper.showToast(context, e.getMessage());
                    LoadingDialog.getInstance().hideLoader();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled query hides the loader without a callback.
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Writes an address in three chained steps: the four fields under the details node, then the
     * joined text at the address node, then the coordinates under the lot node. Each step starts
     * inside the previous completion listener whatever its databaseError holds.
     */
    public static void updateGeneralParkingAddress(Context context, String key, AddressDetails address, Double latitude, Double longitude, final BooleanCallback booleanCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        com.google.firebase.database.DatabaseReference data = DatabaseQueries.generalParkingAddressDetailsQuery(key);

        HashMap<String, Object> childUpdates = new HashMap<>();
        // updateChildren changes only these four children and leaves any other children of the
        // details node as they are.
        childUpdates.put("Address", address.getAddress());
        childUpdates.put("City", address.getCity());
        childUpdates.put("State", address.getState());
        childUpdates.put("ZipCode", address.getZipCode());

        data.updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                // The joined text lists Address, City, State and ZipCode in that order, separated
                // by a comma and a space.
                DatabaseQueries.generalParkingAddressQuery(key).setValue(address.getAddress() + ", "
                        + address.getCity() + ", "
                        + address.getState() + ", "
                        + address.getZipCode(), new com.google.firebase.database.DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                        // onResult(true) fires before the coordinate write starts and without
                        // reading either earlier databaseError.
                        booleanCallback.onResult(true);

                        com.google.firebase.database.DatabaseReference data = DatabaseQueries.generalParkingLotQuery(key);

                        HashMap<String, Object> childUpdates = new HashMap<>();
                        // Latitude goes under key "0" and longitude under key "1" of the lot node;
                        // other children there stay untouched by updateChildren.
                        childUpdates.put("0", latitude);
                        childUpdates.put("1", longitude);

                        data.updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                                // The loader stays up until this third write completes, after the
                                // caller has already been told true.
                                LoadingDialog.getInstance().hideLoader();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Replaces the provider lot's address value with title and hides the loader once the write
     * completes, successful or not.
     */
    public static void updateProviderLotAddress(Context context, String key, String title) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.providerLotAddressQuery(context, key).setValue("" + title, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    /**
     * Writes price under the spot's prices node for amenity; the loader is hidden on completion
     * whether or not the write succeeded.
     */
    public static void updateGeneralParkingPrice(Context context, String key, String amenity, double price) {
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.generalParkingPricesQuery(key, amenity).setValue(price, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    /**
     * Turns a UI amenity label into the key stored under the spot's category node, then writes
     * enabled there; a label outside the six cases is used as the key unchanged.
     */
    public static void updateGeneralParkingAmenity (Context context, String key, String amenity, Boolean enabled) {
        LoadingDialog.getInstance().showLoader(context, "");

        // Map the amenity label to its database key
        switch (amenity) {
            case "Gated":
                amenity = "gated";
                break;
            case "Cover":
                amenity = "coveredSpace";
                break;
            case "Lit":
                amenity = "lit";
                break;
            case "Charge":
                amenity = "evCharging";
                break;
            case "Guard":
                amenity = "guarded";
                break;
            case "Camera":
                amenity = "disabled";
                break;
        }

        // The write uses the translated key, so "Gated" ends up at the key gated.
        DatabaseQueries.generalParkingCategoryQuery(key, amenity).setValue(enabled, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();
            }
        });
    }

    /**
     * Resolves the parking id for event key through loadEventId, writes enabled to that parking
     * entry's amenity, then writes the same value to the provider's copy under lotId and key. The
     * provider write waits for the first one, and the loader is hidden only after both; with no
     * match neither write happens.
     */
    public static void updateEventAmenity(final Context context, final String lotId, final String key, final String amenity, final Boolean enabled) {
        LoadingDialog.getInstance().showLoader(context, "");

        loadEventId(context, key, new StringCallback() {
            @Override
            public void onString(String parkingId) {

                DatabaseQueries.parkingAmenitiesQuery(parkingId, amenity).setValue(enabled, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                        // This second copy under the provider's events keeps the provider view in
                        // step with the parking entry written above.
                        DatabaseQueries.providerEventAmenitiesQuery(context, lotId, key, amenity).setValue(enabled, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                                LoadingDialog.getInstance().hideLoader();

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Deletes one event: adjusts the group title count, removes the event's spots index, then
     * either clears the whole provider group or just the named event. Each database step waits for
     * the previous one, except the title update, which runs alongside.
     */
    public static void deleteEventSpot (final Context context, final String key, final String lotId, final String eventName, final ArrayList<ListingItem> listingItems, final BooleanCallback booleanCallback) {
        LoadingDialog.getInstance().showLoader(context, "");
        // The new count is one less than the current item count, so three items give a title
        // starting with "2"; with a single item the title is left as it is.
        if (listingItems.size() > 1) {
            updateGroupTitleCount(context, lotId, listingItems.size() - 1);
        }

        // Setting null deletes the spots index node and all its children; the provider lookup
        // starts only in this write's completion.
        DatabaseQueries.spotsIndexingQuery(eventName).setValue(null, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                DatabaseQueries.providerEventQuery(context, lotId).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {

                            // The provider's events node is read as a map from event name to event
                            // data.
                            HashMap<String, Object> map = (HashMap<String, Object>) dataSnapshot.getValue();

                            // Last event left: remove the whole group
                            if (map.size() == 1) {
                                // The named event's entry is removed only in the else branch, so a
                                // single remaining child is taken to be that entry and the whole
                                // group node is deleted instead.
                                DatabaseQueries.providerGroupQuery(context, lotId).setValue(null, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                                        LoadingDialog.getInstance().hideLoader();

                                        booleanCallback.onResult(true);
                                    }
                                });

                            } else {

                                // Deletes only the named event's node under the provider lot,
                                // leaving the other events in place.
                                DatabaseQueries.providerEventNameQuery(context, lotId, eventName).setValue(null, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                                    @Override
                                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                                        LoadingDialog.getInstance().hideLoader();

                                        booleanCallback.onResult(true);
                                    }
                                });
                            }
                        } else {
                            // With no provider events node, the loader is hidden but
                            // booleanCallback is never called.
                            LoadingDialog.getInstance().hideLoader();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        LoadingDialog.getInstance().hideLoader();
                    }
                });
            }
        });
    }

    /**
     * Replaces the availability of spot key with the non-null days of scheduleList, each stored
     * with from and to as two-decimal text and its weekday.
     */
    public static void updateAvailability (Context context, String key, List<WeekdaySchedule> scheduleList) {
        LoadingDialog.getInstance().showLoader(context, "");

        HashMap<String, Object> map = new HashMap<>();

        int count = 0;
        // Null entries are skipped and the rest are renumbered from zero, so [Mon, null, Wed] is
        // stored under keys "0" and "1" with no gap.
        for (int i = 0; i < scheduleList.size(); i ++) {

            if (scheduleList.get(i) != null) {

                HashMap<String, Object> weekDay = new HashMap<>();
                // Locale.US fixes the decimal point, so 9.5 is written as "9.50" and not "9,50" on
                // devices using a comma separator.
                DecimalFormat f = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

                weekDay.put("from", f.format(scheduleList.get(i).getOpensAt()));
                weekDay.put("to", f.format(scheduleList.get(i).getClosesAt()));
                weekDay.put("weekday", scheduleList.get(i).getWeekday());

                 map.put(String.valueOf(count), weekDay);

                 count ++;
            }
        }

        // setValue replaces the whole availability node, so days left out of the list are removed
        // instead of keeping old values.
        DatabaseQueries.parkingAvailabilityQuery(key).setValue(map, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Each key in childUpdates is a path relative to the spots node, and only those paths are
     * written; everything else under spots stays as it is.
     */
    public static void updateParkingSpots(final Context context, HashMap<String, Object> childUpdates) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.parkingSpotsQuery().updateChildren(childUpdates, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Applies map as a multi-path update from the database root, where each key is a full path and
     * all of them are written together in one update.
     */
    public static void updateRootChildren (Context context, Map<String, Object> map, final BooleanCallback booleanCallback) {

        FirebaseDatabase.getInstance().getReference().updateChildren(map).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                // true is reported whenever the task completes, without checking
                // task.isSuccessful().
                booleanCallback.onResult(true);

            }
        });
    }

    /**
     * Passes the current user's ID token to messageCallback; getIdToken(true) forces a refresh
     * from the server instead of returning a cached token. A signed-in user is required, and only
     * a success listener is attached, so a failed fetch produces no callback.
     */
    public static void fetchIdToken (final MessageCallback messageCallback) {

        FirebaseAuth.getInstance().getCurrentUser()
                .getIdToken(true)
                .addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<GetTokenResult>() {
                    @Override
                    public void onSuccess(GetTokenResult result) {
                        messageCallback.onToken(result.getToken());

                    }
                });
    }

    /**
     * Hands over the whole snapshot when dataSnapshot.exists() is true. Otherwise it reports false with
     * null.
     */
    public static void fetchUser (String key, final AuthResultCallback authResultCallback) {
        // Hands over the raw user snapshot, leaving field parsing to the caller.
        DatabaseQueries.userQuery(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {

                    authResultCallback.onResult(true, dataSnapshot);

                } else {

                    authResultCallback.onResult(false, null);

                }
            }

            // A cancelled read calls nothing, so the caller waits with no result.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Writes the profile fields as a new user node; setValue replaces the whole node, so children
     * outside these ten keys are removed.
     */
    public static void saveUserProfile (String userId, UserProfile userProfile) {
        com.google.firebase.database.DatabaseReference user = DatabaseQueries.userQuery(userId);
        Map<String, Object> map = new HashMap<>();

        map.put("firstName", userProfile.firstName);
        map.put("lastName", userProfile.lastName);
        map.put("displayName", userProfile.displayName);
        map.put("email", userProfile.email);
        map.put("discountGroup", userProfile.discountGroup);
        map.put("phoneNumber", userProfile.phoneNumber);
        map.put("eNumber", userProfile.eNumber);
        map.put("carModel", userProfile.carModel);
        map.put("profileImageURL", userProfile.profileImageURL);
        // phoneDeclined is always set to true here; savePhoneNumber later clears it when a number
        // is stored.
        map.put("phoneDeclined", true);

        user.setValue(map);
    }

    public static void savePhoneNumber (String userId, String phoneNumber) {
        // The phone write and the flag removal are issued as two separate writes with no
        // completion listener.
        DatabaseQueries.userPhoneQuery(userId).setValue(phoneNumber);
        // Setting null deletes the phoneDeclined child that saveUserProfile writes.
        DatabaseQueries.userPhoneDeclinedQuery(userId).setValue(null);
    }

    /**
     * On success, unlike fetchProviderLotCount, this hands over the whole snapshot through
     * onFirebaseResult and does not hide the loader. On failure it still reports through
     * onCountResult(false, 0L).
     */
    public static void fetchProviderLot (final Context context, final DualResultCallback dualResultCallback) {
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.providerLotQuery(context).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (snapshot.exists()) {
                        if (snapshot.getValue() == null) return;
                        long count = snapshot.getChildrenCount();
                        dualResultCallback.onFirebaseResult(true, snapshot);

                    } else {
                        // Like the success path, this branch leaves the loader showing for the
                        // callback's owner.
                        dualResultCallback.onCountResult(false, 0L);

                    }

                } catch (Exception e) {
                    ToastHelper.showToast(context, e.getMessage());
                    LoadingDialog.getInstance().hideLoader();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Setting null on the spot deletes it with all its children; the loader is hidden on
     * completion whatever the outcome.
     */
    public static void deleteParkingSpot(Context context, String key) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.parkingSpotsQuery().child(key).setValue(null, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Loads general parking spots whose LotId equals key as Listings titled with their node keys,
     * hiding the loader before the callback; with no match or a cancelled read it only hides the
     * loader.
     */
    public static void fetchLotSpots (Context context, String key, final ListingsCallback listingsCallback) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.generalParkingSpotsQuery().orderByChild("LotId").equalTo(key).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists() && dataSnapshot.getValue() != null) {
                    HashMap<String, Object> map = (HashMap) dataSnapshot.getValue();
                    ArrayList<Listing> listings = new ArrayList<>();

                    Set<String> mySetKeys = map.keySet();
                    Iterator<String> itr = mySetKeys.iterator();

                    while (itr.hasNext()) {
                        String key = itr.next();
                        Map<String, Object> objectHashMap = (Map) map.get(key);
                        JSONObject eventInfoObj = new JSONObject(objectHashMap);

                        listings.add(new Gson().fromJson(eventInfoObj.toString(), Listing.class));
                        listings.get(listings.size() - 1).title = key;
                    }

                    LoadingDialog.getInstance().hideLoader();

                    listingsCallback.onListingsLoaded(listings);

                } else {

                    LoadingDialog.getInstance().hideLoader();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();

            }
        });

    }

    /**
     * Writes enabled to the price-enabled flag of amenity for spot key, hiding the loader once the
     * write completes.
     */
    public static void updateGeneralParkingPriceEnabled (Context context, String key, String amenity, Boolean enabled) {
        LoadingDialog.getInstance().showLoader(context, "");
        DatabaseQueries.generalParkingPricesEnabledQuery(key, amenity).setValue(enabled, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();
            }
        });

    }

    /**
     * Resolves the parking id for event key through loadEventId, writes price to that parking
     * entry, then writes it to the provider's copy under lotId and key, hiding the loader after
     * both. The price is stored as a plain number, not as formatted text.
     */
    public static void updateEventPrice(final Context context, final String lotId, final String key, final double price) {
        final DecimalFormat format = new DecimalFormat("0.00");
        LoadingDialog.getInstance().showLoader(context, "");

        loadEventId(context, key, new StringCallback() {
            @Override
            public void onString(String parkingId) {

                DatabaseQueries.parkingPriceQuery(parkingId).setValue(price, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {

                        DatabaseQueries.providerEventPriceQuery(context, lotId, key).setValue(price, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                                LoadingDialog.getInstance().hideLoader();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Stores the rating and an isRated marker for record key, both as text, so isRated holds the
     * string "true" rather than a boolean; neither write has a completion listener.
     */
    public static void saveRating(String key, String rating) {
        com.google.firebase.database.DatabaseReference data = DatabaseQueries.recordRatingQuery(key);
        com.google.firebase.database.DatabaseReference data2 = DatabaseQueries.recordIsRatedQuery(key);

        data.setValue(rating);
        data2.setValue("true");
    }

    /**
     * Deletes the general parking spot node and its children, hiding the loader when the write
     * completes.
     */
    public static void deleteGeneralParkingSpot(final Context context, String key) {
        LoadingDialog.getInstance().showLoader(context, "");

        DatabaseQueries.generalParkingSpotsQuery().child(key).setValue(null, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                LoadingDialog.getInstance().hideLoader();

            }
        });
    }

    /**
     * Checks a spot in by reading its isCheckedIn flag and setting it to true only when it is
     * currently false. A missing flag or a cancelled read shows "Invalid CheckIn", and a true flag
     * shows "Spot already booked !".
     */
    public static void checkInParkingSpot(final Context context, String key) {
        LoadingDialog.getInstance().showLoader(context, "");
        final com.google.firebase.database.DatabaseReference data = DatabaseQueries.firebaseRootQuery().child("Parking/Spots/" + key + "/isCheckedIn");
        data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    LoadingDialog.getInstance().hideLoader();
                    ToastHelper.showToast(context, "Invalid CheckIn");
                    return;
                }

                if (dataSnapshot.getValue() == null) {
                    ToastHelper.showToast(context, "Invalid CheckIn");
                    LoadingDialog.getInstance().hideLoader();
                    return;
                }

                // The cast requires the flag to be stored as a boolean; the if below unboxes it.
                Boolean status = (Boolean) dataSnapshot.getValue();

                if (status) {
                    ToastHelper.showToast(context, "Spot already booked !");
                    LoadingDialog.getInstance().hideLoader();
                    return;
                }

                // The success toast is shown on completion without reading databaseError.
                data.setValue(true, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                        ToastHelper.showToast(context, "CheckedIn succesfully");
                        LoadingDialog.getInstance().hideLoader();

                    }
                });

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();
                ToastHelper.showToast(context, "Invalid CheckIn");
            }
        });
    }

    /**
     * Runs the same read-check-write sequence as checkInParkingSpot on
     * GeneralParking/Spots/key/isCheckedIn, hiding the loader before each toast instead of after.
     */
    public static void checkInGeneralParkingSpot(final Context context, String key) {
        LoadingDialog.getInstance().showLoader(context, "");
        final com.google.firebase.database.DatabaseReference data = DatabaseQueries.firebaseRootQuery().child("GeneralParking/Spots/" + key + "/isCheckedIn");
        data.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    LoadingDialog.getInstance().hideLoader();
                    ToastHelper.showToast(context, "Invalid CheckIn");
                    return;
                }

                if (dataSnapshot.getValue() == null) {
                    LoadingDialog.getInstance().hideLoader();
                    ToastHelper.showToast(context, "Invalid CheckIn");
                    return;
                }

                // The flag must be stored as a boolean for this cast; a false value falls through
                // to the write below.
                Boolean status = (Boolean) dataSnapshot.getValue();

                if (status) {
                    LoadingDialog.getInstance().hideLoader();
                    ToastHelper.showToast(context, "Spot already booked !");
                    return;
                }

                data.setValue(true, new com.google.firebase.database.DatabaseReference.CompletionListener() {
                    @Override
                    public void onComplete(DatabaseError databaseError, com.google.firebase.database.DatabaseReference databaseReference) {
                        // Completion hides the loader and shows the success toast whatever
                        // databaseError holds.
                        LoadingDialog.getInstance().hideLoader();
                        ToastHelper.showToast(context, "CheckedIn succesfully");

                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                LoadingDialog.getInstance().hideLoader();
                ToastHelper.showToast(context, "Invalid CheckIn");
            }
        });

    }

}

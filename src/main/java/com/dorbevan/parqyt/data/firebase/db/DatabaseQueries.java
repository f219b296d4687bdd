/*
 * Builds Firebase Realtime Database references as static methods, each starting again from the
 * default instance's root and appending fixed segment names plus keys from the caller. The segment
 * names live in the private constants below, and several pairs of them hold equal values. Methods
 * that take a Context insert the user ID read from ApiConfig.UserPrefs, so those paths land in
 * that user's subtree under Providing. Creating a reference does not contact the server; callers
 * attach their own listeners or writes.
 */
package com.dorbevan.parqyt.data.firebase.db;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.dorbevan.parqyt.helpers.ApiConfig;

public class DatabaseQueries {
    /**
     * Top-level node; configurationQuery pairs it with PAYMENT_TABLE, so the segment "Payment"
     * appears both at the root and under this node.
     */
    private static String CONFIGURATION_TABLE = "_Configuration";
    private static String RATED_FLAG = "isRated";
    private static String PROVIDING_TABLE = "Providing";
    private static String PARKING_LOT_METADATA_TABLE = "ParkingLotMetadata";
    private static String CATEGORY_GROUP_TABLE = "CategoryGroup";

    private static String CUSTOMER_SERVICE_TABLE = "_CustomerService";
    private static String LOT_IMAGES_TABLE = "LotImages";

    private static String USER_TABLE = "User";
    private static String PAYMENT_TABLE = "Payment";
    private static String CUSTOMER_TABLE = "Customer";
    private static String PAYMENT_HISTORIES_TABLE = "PaymentHistories";
    private static String RECORD_TABLE = "Record";

    /**
     * Two separate trees, GeneralParking here and Parking at PARKING_TABLE, each with its own Lots
     * and Spots children; every method below names one of them explicitly.
     */
    private static String GENERAL_PARKING_TABLE = "GeneralParking";
    private static String LOTS_TABLE = "Lots";
    private static String CATEGORIES_TABLE = "Categories";
    private static String PRICES_ENABLED_FIELD = "PricesEnabled";
    private static String PRICES_TABLE = "Prices";
    private static String ADDRESS_DETAILS_FIELD = "AddressDetails";
    /**
     * Used only as the last segment of generalParkingLotQuery.
     */
    private static String SHORT_KEY_FIELD = "l";
    private static String PARKING_AVAILABILITY_FIELD = "ParkingAvailability";

    private static String PARKING_TABLE = "Parking";
    private static String AMENITIES_FIELD = "Amenities";

    /**
     * Same value as PROVIDING_TABLE, just as PARKING_LOT_METADATA_FIELD and CATEGORY_GROUP_FIELD
     * equal their _TABLE twins, so providerLotQuery and the other provider helpers address one
     * subtree; changing one constant of a pair alone would split them.
     */
    private static String PROVIDER_TABLE = "Providing";
    private static String CATEGORY_GROUP_FIELD = "CategoryGroup";
    private static String PARKING_LOT_METADATA_FIELD = "ParkingLotMetadata";
    private static String GROUP_METADATA_FIELD = "GroupMetadata";
    private static String EVENT_GROUP_FIELD = "EventGroup";
    private static String SPOTS_TABLE = "Spots";
    private static String PRICE_FIELD = "Price";
    private static String PARKING_LOT_ADDRESS_FIELD = "ParkingLotAddress";
    private static String RATING_FIELD = "Rating";

    /**
     * Leaf keys under User/<userId>, read by userPhoneQuery and userPhoneDeclinedQuery.
     */
    private static String PHONE_NUMBER_FIELD = "phoneNumber";
    private static String PHONE_DECLINED_FIELD = "phoneDeclined";

    /**
     * Resolves to _Configuration/Payment, not the root Payment node used by paymentHistoryQuery
     * and customerPaymentQuery.
     */
    public static DatabaseReference configurationQuery() {
        return FirebaseDatabase.getInstance().getReference().child(CONFIGURATION_TABLE).child(PAYMENT_TABLE);
    }

    /**
     * Resolves to Providing/<userId>/ParkingLotMetadata/CategoryGroup; the user ID is read from
     * preferences on each call, so the path follows whichever ID is stored at that moment.
     */
    public static DatabaseReference providerLotQuery(Context context) {
        return FirebaseDatabase.getInstance()
                .getReference()
                .child(PROVIDING_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_TABLE)
                .child(CATEGORY_GROUP_TABLE);
    }

    /**
     * For lotId "L1" the path ends CategoryGroup/L1/ParkingLotAddress.
     */
    public static DatabaseReference providerLotAddressQuery(Context context, String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child(PARKING_LOT_ADDRESS_FIELD);
    }

    /**
     * Example: lotId "L1" and groupId "G1" give
     * Providing/<userId>/ParkingLotMetadata/CategoryGroup/L1/GroupMetadata/EventGroup/G1/Price.
     */
    public static DatabaseReference providerEventPriceQuery(Context context, String lotId, String groupId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child(GROUP_METADATA_FIELD)
                .child(EVENT_GROUP_FIELD)
                .child(groupId)
                .child(PRICE_FIELD);
    }

    /**
     * Same prefix as providerEventPriceQuery but ends in Amenities/<itemId>, addressing one item
     * of that event group.
     */
    public static DatabaseReference providerEventAmenitiesQuery(Context context, String lotId, String groupId, String itemId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child(GROUP_METADATA_FIELD)
                .child(EVENT_GROUP_FIELD)
                .child(groupId)
                .child(AMENITIES_FIELD)
                .child(itemId);
    }

    /**
     * User/<userId>/phoneDeclined, a sibling of the node userPhoneQuery returns.
     */
    public static DatabaseReference userPhoneDeclinedQuery(String userId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(USER_TABLE)
                .child(userId)
                .child(PHONE_DECLINED_FIELD);
    }

    /**
     * GeneralParking/Lots/<lotId>/Categories/<categoryId>; the two price helpers below use the
     * same lot but put categoryId under PricesEnabled or Prices instead.
     */
    public static DatabaseReference generalParkingCategoryQuery(String lotId, String categoryId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotId)
                .child(CATEGORIES_TABLE)
                .child(categoryId);
    }

    /**
     * The whole Record node; recordRatingQuery and recordIsRatedQuery address fields of a single
     * child key.
     */
    public static DatabaseReference recordQuery() {
        return FirebaseDatabase.getInstance().getReference().child(RECORD_TABLE);
    }

    /**
     * Parent of every node providerEventNameQuery returns, so a read here returns every child
     * under EventGroup for that lot.
     */
    public static DatabaseReference providerEventQuery(Context context, String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child(GROUP_METADATA_FIELD)
                .child(EVENT_GROUP_FIELD);
    }

    /**
     * Ends at EventGroup/<groupId> itself rather than at a name field, so a read returns the whole
     * group with any Price or Amenities children.
     */
    public static DatabaseReference providerEventNameQuery(Context context, String lotId, String groupId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child(GROUP_METADATA_FIELD)
                .child(EVENT_GROUP_FIELD)
                .child(groupId);
    }

    public static DatabaseReference userPhoneQuery(String userId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(USER_TABLE)
                .child(userId)
                .child(PHONE_NUMBER_FIELD);
    }

    /**
     * Key order is lot, then PricesEnabled, then category:
     * GeneralParking/Lots/<lotId>/PricesEnabled/<categoryId>.
     */
    public static DatabaseReference generalParkingPricesEnabledQuery(String lotId, String categoryId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotId)
                .child(PRICES_ENABLED_FIELD)
                .child(categoryId);
    }

    /**
     * _CustomerService/LotImages, independent of any user or lot.
     */
    public static DatabaseReference customerServiceImagesQuery() {
        return FirebaseDatabase.getInstance().getReference()
                .child(CUSTOMER_SERVICE_TABLE)
                .child(LOT_IMAGES_TABLE);
    }

    /**
     * The GroupTitle segment is an inline literal rather than a constant, so renaming it means
     * editing this method.
     */
    public static DatabaseReference providerGroupTitleQuery(Context context, String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId)
                .child("GroupTitle");
    }

    /**
     * Whole User/<userId> node, the parent of both phone helpers' paths.
     */
    public static DatabaseReference userQuery(String userId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(USER_TABLE)
                .child(userId);
    }

    /**
     * GeneralParking/Lots/<lotId>/Prices/<categoryId>.
     */
    public static DatabaseReference generalParkingPricesQuery(String lotId, String categoryId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotId)
                .child(PRICES_TABLE)
                .child(categoryId);
    }

    /**
     * Root of the default database, for callers that build their own path.
     */
    public static DatabaseReference firebaseRootQuery() {
        return FirebaseDatabase.getInstance().getReference();
    }

    /**
     * providerLotQuery's path plus lotId, and the common prefix of the address, group title and
     * event helpers.
     */
    public static DatabaseReference providerGroupQuery(Context context, String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PROVIDER_TABLE)
                .child(ApiConfig.UserPrefs.getUserId(context))
                .child(PARKING_LOT_METADATA_FIELD)
                .child(CATEGORY_GROUP_FIELD)
                .child(lotId);
    }

    /**
     * Record/<key>/Rating, a sibling of the isRated flag that recordIsRatedQuery returns.
     */
    public static DatabaseReference recordRatingQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(RECORD_TABLE)
                .child(key)
                .child(RATING_FIELD);
    }

    /**
     * Lives in the Parking tree, not GeneralParking: Parking/Lots/<lotID>/Amenities/<amenitiesID>.
     */
    public static DatabaseReference parkingAmenitiesQuery(String lotID, String amenitiesID) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotID)
                .child(AMENITIES_FIELD)
                .child(amenitiesID);
    }

    /**
     * Payment/PaymentHistories at the root, with no user or customer key, unlike
     * customerPaymentQuery.
     */
    public static DatabaseReference paymentHistoryQuery() {
        return FirebaseDatabase.getInstance().getReference().child(PAYMENT_TABLE).child(PAYMENT_HISTORIES_TABLE);
    }

    public static DatabaseReference recordIsRatedQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(RECORD_TABLE)
                .child(key)
                .child(RATED_FLAG);
    }

    /**
     * Parking/Lots; parkingPriceQuery and parkingAmenitiesQuery go one lot key deeper.
     */
    public static DatabaseReference parkingLotsQuery() {
        return FirebaseDatabase.getInstance().getReference()
                .child(PARKING_TABLE)
                .child(LOTS_TABLE);
    }

    /**
     * Payment/Customer/<id>.
     */
    public static DatabaseReference customerPaymentQuery(String id) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PAYMENT_TABLE)
                .child(CUSTOMER_TABLE)
                .child(id);
    }

    /**
     * Parking/Spots; generalParkingSpotsQuery is the GeneralParking counterpart.
     */
    public static DatabaseReference parkingSpotsQuery() {
        return FirebaseDatabase.getInstance().getReference()
                .child(PARKING_TABLE)
                .child(SPOTS_TABLE);
    }

    /**
     * GeneralParking/Lots/<key>/AddressDetails, a sibling of the ParkingLotAddress node from
     * generalParkingAddressQuery.
     */
    public static DatabaseReference generalParkingAddressDetailsQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(key)
                .child(ADDRESS_DETAILS_FIELD);
    }

    public static DatabaseReference generalParkingSpotsQuery() {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(SPOTS_TABLE);
    }

    public static DatabaseReference generalParkingAddressQuery(String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotId)
                .child(PARKING_LOT_ADDRESS_FIELD);
    }

    /**
     * Ends at the child named by SHORT_KEY_FIELD under the lot.
     */
    public static DatabaseReference generalParkingLotQuery(String lotId) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(lotId)
                .child(SHORT_KEY_FIELD);
    }

    /**
     * Resolves under GeneralParking/Lots/<key>, unlike parkingPriceQuery, which uses the Parking
     * tree.
     */
    public static DatabaseReference parkingAvailabilityQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(GENERAL_PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(key)
                .child(PARKING_AVAILABILITY_FIELD);
    }

    /**
     * Parking/Lots/<key>/Price.
     */
    public static DatabaseReference parkingPriceQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PARKING_TABLE)
                .child(LOTS_TABLE)
                .child(key)
                .child(PRICE_FIELD);
    }

    /**
     * Parking/SpotsIndexing/<key>; as with GroupTitle, the segment is an inline literal.
     */
    public static DatabaseReference spotsIndexingQuery(String key) {
        return FirebaseDatabase.getInstance().getReference()
                .child(PARKING_TABLE)
                .child("SpotsIndexing")
                .child(key);
    }
}

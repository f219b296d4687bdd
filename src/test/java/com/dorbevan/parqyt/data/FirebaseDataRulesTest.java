package com.dorbevan.parqyt.data;

import static com.dorbevan.parqyt.TestUsers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorbevan.parqyt.data.model.ParkingLot;
import com.dorbevan.parqyt.helpers.ApiConfig;
import com.dorbevan.parqyt.images.remote.UserProfileLoader;
import com.dorbevan.parqyt.model.Listing;
import com.dorbevan.parqyt.model.UserProfile;
import com.dorbevan.parqyt.model.payment.ChargeRecord;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.LocalTree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The database rules the jobs rest on, through FirebaseDataService and CustomerRepository (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class FirebaseDataRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private UserProfile readUser(String uid) {
        final Object[] read = new Object[1];
        FirebaseDataService.fetchUser(uid, (exists, snapshot) ->
                read[0] = exists ? UserProfileLoader.loadUserProfile(snapshot) : "none");
        await(() -> read[0] != null);
        return read[0] instanceof UserProfile ? (UserProfile) read[0] : null;
    }

    private Boolean phoneDeclined() {
        final Boolean[] declined = new Boolean[1];
        CustomerRepository.checkPhoneDeclined(context, (d, snapshot) -> declined[0] = d);
        await(() -> declined[0] != null);
        return declined[0];
    }

    @Test
    public void savedProfileReadsBackIntoTheModelAndAPhoneNumberClearsTheDeclinedMark() {
        UserProfile written = new UserProfile();
        written.firstName = "Ana";
        written.lastName = "Lee";
        written.displayName = "Ana Lee";
        written.email = "ana@example.com";
        written.carModel = "Civic";
        written.eNumber = "E-7";
        written.discountGroup = "staff";
        written.profileImageURL = "file:///photo.png";
        FirebaseDataService.saveUserProfile("u1", written);

        UserProfile read = readUser("u1");
        assertEquals("Ana", read.firstName);
        assertEquals("Lee", read.lastName);
        assertEquals("Ana Lee", read.displayName);
        assertEquals("ana@example.com", read.email);
        assertEquals("Civic", read.carModel);
        assertEquals("E-7", read.eNumber);
        assertEquals("staff", read.discountGroup);
        assertEquals("file:///photo.png", read.profileImageURL);
        assertNull(read.phoneNumber);
        assertNull(readUser("nobody"));

        ApiConfig.UserPrefs.setUserId(context, "u1");
        assertTrue(phoneDeclined());
        FirebaseDataService.savePhoneNumber("u1", "15551234567");
        assertFalse(phoneDeclined());
        assertEquals("15551234567", readUser("u1").phoneNumber);
        assertEquals("Civic", readUser("u1").carModel);
    }

    @Test
    public void queriesByChildFindOnlyTheUsersRecordsAndPayments() {
        // Records and payments are written by the server's bookings only: seeded here. The lists
        // come newest first (phoneNumber holds the booking's time).
        LocalTree.set("Record/r1", map("ParkerId", "u1", "HostId", "h1", "phoneNumber", "1000"));
        LocalTree.set("Record/r2", map("ParkerId", "u1", "HostId", "h2", "phoneNumber", "2000"));
        LocalTree.set("Record/r3", map("ParkerId", "u2", "HostId", "u1", "phoneNumber", "3000"));
        LocalTree.set("Payment/PaymentHistories/p1", map("ParkerId", "u1", "HostId", "h1", "ChargeAmount", "12.50", "RecordId", "r1"));
        LocalTree.set("Payment/PaymentHistories/p2", map("ParkerId", "u2", "HostId", "u1", "ChargeAmount", "7.00", "RecordId", "r3"));
        ApiConfig.UserPrefs.setUserId(context, "u1");

        final List<List<ParkingLot>> parked = new ArrayList<>();
        FirebaseDataService.fetchParkerRecords(context, (ok, lots) -> parked.add(lots));
        await(() -> !parked.isEmpty());
        assertEquals(2, parked.get(0).size());
        assertEquals("r2", parked.get(0).get(0).lotId);
        assertEquals("2000", parked.get(0).get(0).getPhoneNumber());
        assertEquals("r1", parked.get(0).get(1).lotId);

        final List<List<ParkingLot>> hosted = new ArrayList<>();
        FirebaseDataService.fetchHostRecords(context, (ok, lots) -> hosted.add(lots));
        await(() -> !hosted.isEmpty());
        assertEquals(1, hosted.get(0).size());
        assertEquals("3000", hosted.get(0).get(0).getPhoneNumber());

        final List<List<ChargeRecord>> paid = new ArrayList<>();
        FirebaseDataService.fetchPaymentHistory(context, "ParkerId", (ok, records) -> paid.add(records));
        FirebaseDataService.fetchPaymentHistory(context, "HostId", (ok, records) -> paid.add(records));
        await(() -> paid.size() == 2);
        assertEquals(1, paid.get(0).size());
        assertEquals("12.50", paid.get(0).get(0).getChargeAmount());
        assertEquals(1, paid.get(1).size());
        assertEquals("r3", paid.get(1).get(0).getRecordId());
    }

    @Test
    public void multiPathUpdateWritesEveryPathAndKeepsTheSiblings() {
        // The two updates of publishing event parking (Upload_Event_Image.publishListing).
        ApiConfig.UserPrefs.setUserId(context, "host1");
        String group = "/Providing/host1/ParkingLotMetadata/CategoryGroup/CategoryGroup_g1";
        Map<String, Object> first = new HashMap<>();
        first.put(group + "/", map("GroupTitle", "1 Events", "GroupIndex", 0L));
        first.put("/Parking/Lots/lot1", map("EventId", "EventGroup_e1", "Price", 12.5));
        first.put("/Parking/Spots/EventGroup_e10", map("EventId", "EventGroup_e1", "isOccupied", false));
        first.put("/Parking/Spots/EventGroup_e11", map("EventId", "EventGroup_e1", "isOccupied", false));
        final List<Boolean> done = new ArrayList<>();
        FirebaseDataService.updateRootChildren(context, first, done::add);
        await(() -> done.size() == 1);
        FirebaseDataService.updateRootChildren(context,
                map(group.substring(1) + "/ParkingLotImageURL", map("Backyard", "file:///b.png")), done::add);
        await(() -> done.size() == 2);

        final DataSnapshot[] provider = new DataSnapshot[1];
        FirebaseDataService.fetchProviderLot(context, new com.dorbevan.parqyt.callback2.DualResultCallback() {
            @Override
            public void onFirebaseResult(Boolean ok, DataSnapshot snapshot) {
                provider[0] = snapshot;
            }

            @Override
            public void onTimestampResult(Boolean ok, Long count) {
            }
        });
        await(() -> provider[0] != null);
        DataSnapshot lot = provider[0].child("CategoryGroup_g1");
        assertEquals("1 Events", lot.child("GroupTitle").getValue());
        assertEquals("file:///b.png", lot.child("ParkingLotImageURL").child("Backyard").getValue());

        final List<ArrayList<Listing>> spots = new ArrayList<>();
        FirebaseDataService.fetchEventSpots(context, "EventGroup_e1", spots::add);
        final String[] lotKey = new String[1];
        FirebaseDataService.loadEventId(context, "EventGroup_e1", key -> lotKey[0] = key);
        await(() -> !spots.isEmpty() && lotKey[0] != null);
        assertEquals(2, spots.get(0).size());
        assertEquals("lot1", lotKey[0]);
    }
}

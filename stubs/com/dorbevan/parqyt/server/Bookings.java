/*
 * Part of the local REST server stand-in (see LocalServer): price quotes (payment/review) from a lot's
 * rates and the app fee in _Configuration/Payment, and bookings (generalparking/confirm,
 * parking/search/lot/confirm) that charge the driver's saved card through the Stripe stand-in and write the
 * records the reservation and payment screens read (Record, Payment/PaymentHistories, the spot's flags).
 */
package com.dorbevan.parqyt.server;

import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

final class Bookings {

    private Bookings() {
    }

    /** payment/review: a general lot's quote (UserInfo body) or an event lot's (PaymentReviewDetailsRequest). */
    static Object review(String uid, Map<?, ?> body) {
        Map<String, Object> order = new LinkedHashMap<>();
        double price;
        if (body.containsKey("phone")) {
            String lotId = String.valueOf(body.get("lastName"));
            Map<String, Object> lot = LocalServer.asMap(LocalTree.get("GeneralParking/Lots/" + lotId));
            if (lot.isEmpty()) {
                return LocalServer.status(404, LocalServer.error("Lot not found"));
            }
            Map<String, Object> rates = LocalServer.asMap(lot.get("Prices"));
            Map<String, Object> units = LocalServer.asMap(new Gson().fromJson(String.valueOf(body.get("phone")), Map.class));
            price = 0;
            for (String period : new String[]{"monthly", "weekly", "daily", "hourly"}) {
                price += LocalServer.number(units.get(period)) * LocalServer.number(rates.get(period));
            }
            order.put("type", "general");
            order.put("lot", lotId);
        } else {
            String lotKey = String.valueOf(body.get("spotId"));
            Map<String, Object> lot = LocalServer.asMap(LocalTree.get("Parking/Lots/" + lotKey));
            if (lot.isEmpty()) {
                return LocalServer.status(404, LocalServer.error("Lot not found"));
            }
            price = LocalServer.number(lot.get("Price"));
            order.put("type", "event");
            order.put("lot", lotKey);
        }
        double feePercent = LocalServer.number(LocalTree.get("_Configuration/Payment/AppFeePerc"));
        double fees = round(price * feePercent / 100);
        double tax = 0;
        double discount = 0;
        String orderId = "ord_" + LocalTree.pushKey();
        order.put("uid", uid);
        order.put("original_price", round(price));
        order.put("fees", fees);
        order.put("tax", tax);
        order.put("discount", discount);
        order.put("total", round(price + fees + tax - discount));
        order.put("order_id", orderId);
        LocalServer.putOrder(orderId, order);
        return answer(null, prices(order));
    }

    /** generalparking/confirm (DailyBookingRequest): books a free space of the quoted lot for the range. */
    static Object confirmGeneral(String uid, Map<?, ?> body) {
        Map<String, Object> order = LocalServer.order(String.valueOf(body.get("orderId")));
        if (order == null || !uid.equals(order.get("uid")) || !"general".equals(order.get("type"))) {
            return LocalServer.status(404, LocalServer.error("No such order"));
        }
        String lotId = (String) order.get("lot");
        Map<String, Object> lot = LocalServer.asMap(LocalTree.get("GeneralParking/Lots/" + lotId));
        long start = LocalServer.parseIso(body.get("startTime"));
        long end = LocalServer.parseIso(body.get("endTime"));
        String spotPath = null;
        for (String key : Lots.spotsOf(lotId).keySet()) {
            if (isFree("GeneralParking/Spots/" + key, start, end)) {
                spotPath = "GeneralParking/Spots/" + key;
                break;
            }
        }
        if (spotPath == null) {
            return LocalServer.status(409, LocalServer.error("No space is free for this time"));
        }
        Map<String, Object> address = LocalServer.asMap(lot.get("AddressDetails"));
        return book(uid, order, (String) lot.get("ProviderId"), spotPath, start, end, (String) lot.get("Title"),
                null, (String) lot.get("ParkingLotAddress"), address, lotId);
    }

    /** parking/search/lot/confirm (ParkingSession): books a free space of the quoted event lot. */
    static Object confirmEvent(String uid, Map<?, ?> body) {
        Map<String, Object> order = LocalServer.order(String.valueOf(body.get("area")));
        if (order == null || !uid.equals(order.get("uid")) || !"event".equals(order.get("type"))) {
            return LocalServer.status(404, LocalServer.error("No such order"));
        }
        String lotKey = (String) order.get("lot");
        Map<String, Object> lot = LocalServer.asMap(LocalTree.get("Parking/Lots/" + lotKey));
        String spot = Events.freeSpot(lot);
        if (spot == null && !Events.spotsOf(lot).isEmpty()) {
            return LocalServer.status(409, LocalServer.error("This lot is full"));
        }
        long date = (long) LocalServer.number(lot.get("EventDate"));
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("Address", lot.get("ParkingLotAddress"));
        return book(uid, order, (String) lot.get("ParkingLotId"), spot == null ? null : "Parking/Spots/" + spot,
                date, date, String.valueOf(body.get("zone")), String.valueOf(body.get("zone")),
                (String) lot.get("ParkingLotAddress"), address, lotKey);
    }

    /** True when no record books the space for a time that meets [start, end). */
    static boolean isFree(String spotPath, long start, long end) {
        for (Object o : LocalServer.asMap(LocalTree.get("Record")).values()) {
            Map<String, Object> r = LocalServer.asMap(o);
            if (spotPath.equals(r.get("SpotPath")) && LocalServer.number(r.get("StartTime")) < end
                    && LocalServer.number(r.get("EndTime")) > start) {
                return false;
            }
        }
        return true;
    }

    private static Object book(String uid, Map<String, Object> order, String hostId, String spotPath, long start,
                               long end, String title, String eventName, String addressLine,
                               Map<String, Object> address, String lotId) {
        Map<String, Object> parkerCard = LocalServer.cardOf(uid);
        if (parkerCard == null) {
            return LocalServer.status(402, LocalServer.error("No saved card"));
        }
        if (!LocalServer.chargesPaid) {
            return LocalServer.status(402, LocalServer.error("Your card was declined."));
        }
        String recordId = LocalTree.pushKey();
        String code = LocalServer.newCode();
        long now = System.currentTimeMillis();

        Map<String, Object> record = new LinkedHashMap<>();
        record.put("ParkerId", uid);
        record.put("HostId", hostId);
        record.put("LotId", lotId);
        record.put("SpotPath", spotPath);
        record.put("ConfirmationNo", code);
        record.put("OrderId", order.get("order_id"));
        record.put("Title", title);
        record.put("StartTime", start);
        record.put("EndTime", end);
        record.put("CreatedAt", now);
        record.put("Price", order.get("total"));
        // The reservation lists read these keys (data.model.ParkingLot and LotHolder).
        record.put("phoneNumber", String.valueOf(start));
        record.put("details", java.util.Collections.singletonMap("lot", address));
        record.put("imageUrl", lotId);
        record.put("Rating", "0.0");
        record.put("isRated", "false");

        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("ParkerId", uid);
        payment.put("HostId", hostId);
        payment.put("RecordId", recordId);
        payment.put("ChargeAmount", money((double) order.get("total")));
        payment.put("OriginalAmount", money((double) order.get("original_price")));
        payment.put("PaymentDate", String.valueOf(now));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Parker", card(parkerCard));
        Map<String, Object> hostCard = LocalServer.cardOf(hostId);
        // A host with no card of his own is paid to the official account: the list shows that for an empty last4.
        data.put("Host", card(hostCard == null ? new LinkedHashMap<>() : hostCard));
        payment.put("PaymentData", data);

        Map<String, Object> update = new LinkedHashMap<>();
        update.put("Record/" + recordId, record);
        update.put("Payment/PaymentHistories/" + LocalTree.pushKey(), payment);
        if (spotPath != null) {
            update.put(spotPath + "/ParkerId", uid);
            update.put(spotPath + "/RecordId", recordId);
            update.put(spotPath + "/isOccupied", true);
            update.put(spotPath + "/isCheckedIn", false);
        }
        LocalTree.update(update);

        Map<String, Object> result = prices(order);
        result.put("confirmation_no", code);
        result.put("host", named(LocalServer.asMap(LocalTree.get("User/" + hostId)).get("displayName")));
        result.put("event", named(eventName));
        Map<String, Object> lot = new LinkedHashMap<>();
        lot.put("address", addressLine);
        result.put("lot", lot);
        return answer("success", result);
    }

    private static Map<String, Object> card(Map<String, Object> source) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("brand", source.getOrDefault("brand", ""));
        c.put("last4", source.getOrDefault("last4", ""));
        c.put("funding", source.getOrDefault("funding", ""));
        return c;
    }

    private static Map<String, Object> named(Object name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name == null ? "" : String.valueOf(name));
        return m;
    }

    private static Map<String, Object> prices(Map<String, Object> order) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : new String[]{"original_price", "fees", "tax", "discount", "total", "order_id"}) {
            data.put(k, order.get(k));
        }
        return data;
    }

    private static Map<String, Object> answer(String status, Map<String, Object> data) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("authenticated", true);
        if (status != null) {
            a.put("status", status);
        }
        a.put("data", data);
        return a;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }
}

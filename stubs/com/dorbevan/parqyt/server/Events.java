/*
 * Part of the local REST server stand-in (see LocalServer): the event parking lots that hosts publish
 * (Parking/Lots), found for an event's date near its venue, in the shape the app parses (model2.SettingsData).
 */
package com.dorbevan.parqyt.server;

import com.google.firebase.database.LocalTree;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Events {

    /** The amenities in the order the app's facility list shows them. */
    static final String[] AMENITIES = {"LeaveKey", "Restroom", "Tailgating", "Wifi"};

    private Events() {
    }

    /** parking/search/lots?date=<event ms>&lat=&lon= */
    static Map<String, Object> lots(Map<String, String> q) {
        long date = (long) LocalServer.number(q.get("date"));
        Map<String, Object> found = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : LocalServer.asMap(LocalTree.get("Parking/Lots")).entrySet()) {
            Map<String, Object> lot = LocalServer.asMap(e.getValue());
            List<Object> l = LocalServer.asList(lot.get("l"));
            // An event is offered while the host lists it: its entry in Parking/SpotsIndexing (a delete removes it).
            if (l.size() < 2 || LocalTree.get("Parking/SpotsIndexing/" + lot.get("EventId")) == null
                    || (long) LocalServer.number(lot.get("EventDate")) != date
                    || Places.distance(q, LocalServer.number(l.get(0)), LocalServer.number(l.get(1))) > Places.RADIUS_KM
                    || freeSpot(lot) == null && !spotsOf(lot).isEmpty()) {
                continue;
            }
            Map<String, Object> amenities = LocalServer.asMap(lot.get("Amenities"));
            Map<String, Object> flags = new LinkedHashMap<>();
            String[] order = {"first", "second", "third", "fourth"};
            for (int i = 0; i < order.length; i++) {
                flags.put(order[i], Boolean.TRUE.equals(amenities.get(AMENITIES[i])));
            }
            List<Object> items = new ArrayList<>();
            items.add(String.valueOf(l.get(0)));
            items.add(String.valueOf(l.get(1)));
            Map<String, Object> detail = new LinkedHashMap<>();
            // A lot published without a picture has no URL: the app keeps this value in a Hashtable, so "" not null.
            detail.put("value", LocalServer.asMap(lot.get("ParkingLotImageURL")).getOrDefault("Backyard", ""));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("items", items);
            item.put("label", lot.get("ParkingLotAddress"));
            item.put("date", String.valueOf(LocalServer.number(lot.get("Price"))));
            item.put("summary", e.getKey());
            item.put("detail", detail);
            item.put("flags", flags);
            found.put(e.getKey(), item);
        }
        return found;
    }

    /** The spots of the lot's event group (Parking/Spots with its EventId). */
    static Map<String, Object> spotsOf(Map<String, Object> lot) {
        return LocalServer.childrenWhere("Parking/Spots", "EventId", lot.get("EventId"));
    }

    /** The key of a spot of the lot that nobody occupies, or null. */
    static String freeSpot(Map<String, Object> lot) {
        for (Map.Entry<String, Object> e : spotsOf(lot).entrySet()) {
            if (!Boolean.TRUE.equals(LocalServer.asMap(e.getValue()).get("isOccupied"))) {
                return e.getKey();
            }
        }
        return null;
    }
}

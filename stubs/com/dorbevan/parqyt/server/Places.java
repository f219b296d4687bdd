/*
 * Part of the local REST server stand-in (see LocalServer): the events kept in events.json beside it, and
 * the places it knows (the events' venues and the general lots in the database), answered in the app's
 * search-entry shape.
 */
package com.dorbevan.parqyt.server;

import com.google.firebase.database.LocalTree;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Places {

    /** How far from the asked point a search reaches. */
    static final double RADIUS_KM = 50;

    private Places() {
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> allEvents() {
        return new Gson().fromJson(LocalServer.resource("events.json"), List.class);
    }

    /** parking/search/events?option=local|keyword[&keyword=]&lat=&lon= */
    static List<Map<String, Object>> events(Map<String, String> q) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> e : allEvents()) {
            if (matches(q, (String) e.get("name"), (String) e.get("place"), (String) e.get("address"),
                    LocalServer.number(e.get("lat")), LocalServer.number(e.get("lon")))) {
                found.add(entry(false, (String) e.get("place"), (String) e.get("name"), (String) e.get("address"),
                        (String) e.get("image"), (long) LocalServer.number(e.get("date")),
                        LocalServer.number(e.get("lat")), LocalServer.number(e.get("lon")), (String) e.get("id")));
            }
        }
        return sorted(found, q);
    }

    /** location/search?option=backward|forward[&keyword=]&lat=&lon=: venues and lots. */
    static List<Map<String, Object>> places(Map<String, String> q) {
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> seen = new LinkedHashMap<>();
        for (Map<String, Object> e : allEvents()) {
            if (seen.put((String) e.get("place"), e) == null && matches(q, (String) e.get("place"), null,
                    (String) e.get("address"), LocalServer.number(e.get("lat")), LocalServer.number(e.get("lon")))) {
                found.add(entry(true, (String) e.get("place"), null, (String) e.get("address"), null, 0,
                        LocalServer.number(e.get("lat")), LocalServer.number(e.get("lon")), (String) e.get("place")));
            }
        }
        for (Map.Entry<String, Object> e : LocalServer.asMap(LocalTree.get("GeneralParking/Lots")).entrySet()) {
            Map<String, Object> lot = LocalServer.asMap(e.getValue());
            List<Object> l = LocalServer.asList(lot.get("l"));
            if (l.size() < 2) {
                continue;
            }
            double lat = LocalServer.number(l.get(0));
            double lon = LocalServer.number(l.get(1));
            String address = (String) lot.get("ParkingLotAddress");
            if (matches(q, (String) lot.get("Title"), null, address, lat, lon)) {
                found.add(entry(true, (String) lot.get("Title"), null, address, null, 0, lat, lon, e.getKey()));
            }
        }
        found = sorted(found, q);
        // A backward (point) look-up answers the nearest place only.
        if ("backward".equals(q.get("option")) && found.size() > 1) {
            found = found.subList(0, 1);
        }
        return found;
    }

    private static boolean matches(Map<String, String> q, String name, String place, String address,
                                   double lat, double lon) {
        String keyword = q.get("keyword");
        if (("keyword".equals(q.get("option")) || "forward".equals(q.get("option"))) && keyword != null) {
            String k = keyword.toLowerCase(Locale.US);
            return contains(name, k) || contains(place, k) || contains(address, k);
        }
        return distance(q, lat, lon) <= RADIUS_KM;
    }

    private static boolean contains(String text, String k) {
        return text != null && text.toLowerCase(Locale.US).contains(k);
    }

    static double distance(Map<String, String> q, double lat, double lon) {
        if (q.get("lat") == null || q.get("lon") == null) {
            return 0;
        }
        return LocalServer.km(LocalServer.number(q.get("lat")), LocalServer.number(q.get("lon")), lat, lon);
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> found, final Map<String, String> q) {
        found.sort(Comparator.comparingDouble(e -> distance(q, LocalServer.number(((Map<?, ?>) e.get("pos")).get("second")),
                LocalServer.number(((Map<?, ?>) e.get("pos")).get("first")))));
        for (Map<String, Object> e : found) {
            e.remove("pos");
        }
        return found;
    }

    /** One search entry in the shape the app parses (model2.UserProfile's field names). */
    private static Map<String, Object> entry(boolean place, String name, String eventName, String address,
                                             String image, long date, double lat, double lon, String tag) {
        Map<String, Object> pos = new LinkedHashMap<>();
        pos.put("first", String.valueOf(lon));
        pos.put("second", String.valueOf(lat));
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("firstName", String.valueOf(place));
        e.put("name", name);
        e.put("photoUrl", address);
        e.put(place ? "account" : "credentials", pos);
        e.put("timezone", tag);
        if (!place) {
            e.put("locale", eventName);
            e.put("lastName", image);
            e.put("email", String.valueOf(date));
        }
        e.put("pos", pos);
        return e;
    }
}

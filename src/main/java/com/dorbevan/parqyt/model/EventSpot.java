package com.dorbevan.parqyt.model;

import java.util.Map;

/**
 * The maps one published event is written from: its first spot, its location entry, its lot and
 * its event details (name, date, index, price, amenities), each keyed by the id it is stored under.
 */
public class EventSpot {
    Map<String, Object> spotsIndexing;
    Map<String, Map<String, Map<String, Object>>> eventLocations;
    Map<String, Map<String, Object>> lots;
    Map<String, Map<String, Object>> spots;

    public EventSpot(Map<String, Object> spotsIndexing, Map<String, Map<String, Map<String, Object>>> eventLocations, Map<String, Map<String, Object>> lots, Map<String, Map<String, Object>> spots) {
        this.spotsIndexing = spotsIndexing;
        this.eventLocations = eventLocations;
        this.lots = lots;
        this.spots = spots;
    }

    public Map<String, Object> getSpotsIndexing() {
        return spotsIndexing;
    }

    public Map<String, Map<String, Object>> getLots() {
        return lots;
    }

    public Map<String, Map<String, Object>> getSpots() {
        return spots;
    }

    /**
     * The event details are the spots map, so the group metadata holds the same entry that the
     * price and amenity updates later change.
     */
    public Map<String, Map<String, Object>> getEventDetails() {
        return spots;
    }
}

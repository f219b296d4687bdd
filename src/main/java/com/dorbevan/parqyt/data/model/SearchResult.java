/*
 * Pairs a list of EventSpot entries with a filter map; the filters can be replaced later, while
 * the list is fixed at construction.
 */
package com.dorbevan.parqyt.data.model;

import java.util.ArrayList;
import java.util.Map;

import com.dorbevan.parqyt.model.EventSpot;

public class SearchResult {
    ArrayList<EventSpot> lots = new ArrayList<>();
    Map<String, Object> filters;

    public SearchResult(ArrayList<EventSpot> lots, Map<String, Object> filters) {
        // Replaces the empty initial list with the caller's list by reference, so a null argument
        // leaves lots null.
        this.lots = lots;
        this.filters = filters;
    }

    public ArrayList<EventSpot> getLots() {
        return lots;
    }

    public void setFilters(Map<String, Object> filters) {
        this.filters = filters;
    }

    public Map<String, Object> getFilters() {
        return filters;
    }
}

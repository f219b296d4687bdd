/*
 * Receives a loaded ArrayList of Listing objects, with no success flag.
 */
package com.dorbevan.parqyt.callback2;

import java.util.ArrayList;

import com.dorbevan.parqyt.model.Listing;

public interface ListingsCallback {
    public void onListingsLoaded(ArrayList<Listing> listings);
}

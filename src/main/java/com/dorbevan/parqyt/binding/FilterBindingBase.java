/*
 * Stores the filter screen's four views in public final fields, which the protected constructor
 * sets once.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Typed handles to the filter screen's views, including two lists; each reference is fixed once the
 * constructor assigns it.
 */
public abstract class FilterBindingBase extends ViewDataBinding {

    /**
     * Filled from the view with id availability_facility.
     */
    public final RecyclerView availabilityFacilityRecyclerView;
    public final EditText cityEditText;
    public final TextView submitTextView;
    /**
     * Filled from the view with id timeRecylerView, spelled that way in the layout ids.
     */
    public final RecyclerView timeRecyclerView;

    /**
     * The first and last parameters are both RecyclerView, so passing them swapped compiles but
     * exchanges the two lists.
     */
    protected FilterBindingBase(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, RecyclerView availabilityFacilityRecyclerView, EditText cityEditText, TextView submitTextView, RecyclerView timeRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.availabilityFacilityRecyclerView = availabilityFacilityRecyclerView;
        this.cityEditText = cityEditText;
        this.submitTextView = submitTextView;
        this.timeRecyclerView = timeRecyclerView;
    }
}

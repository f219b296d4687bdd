/*
 * Holds typed handles to the space detail screen's views: three text actions, an hourly price
 * field and two lists. Each is assigned once and never changes.
 */
package com.dorbevan.parqyt.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public abstract class SpaceDetailBinding extends ViewDataBinding {

    public final TextView addSpaceTextView;
    public final RecyclerView availabilityFacilityRecyclerView;
    public final TextView checkTextView;
    public final TextView deleteTextView;
    public final EditText hourlyPriceEditText;
    public final RecyclerView spaceDetailRecyclerView;

    /**
     * Parameters are in alphabetical field order, not layout order, so a subclass must pick each
     * slot by name.
     */
    protected SpaceDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView addSpaceTextView, RecyclerView availabilityFacilityRecyclerView, TextView checkTextView, TextView deleteTextView, EditText hourlyPriceEditText, RecyclerView spaceDetailRecyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addSpaceTextView = addSpaceTextView;
        this.availabilityFacilityRecyclerView = availabilityFacilityRecyclerView;
        this.checkTextView = checkTextView;
        this.deleteTextView = deleteTextView;
        this.hourlyPriceEditText = hourlyPriceEditText;
        this.spaceDetailRecyclerView = spaceDetailRecyclerView;
    }
}

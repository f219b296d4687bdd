/*
 * Connects an Add_Event_General_Locations instance to its layout. The constructor looks up each
 * bound view by ID, stores it in the target's field and routes taps on the Next and
 * current-location buttons to target.onClick. unbind clears those fields and listeners, and it can
 * run only once per binding.
 */
package com.dorbevan.parqyt.Fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dorbevan.parqyt.R;

public class Add_Event_General_Locations_ViewBinding implements Unbinder {
    private Add_Event_General_Locations target;

    /**
     * The two clickable views are kept here so unbind can detach their listeners;
     * get_current_location has no field of its own in the target.
     */
    private View viewNextStep;
    private View viewCurrentLocation;

    @android.support.annotation.UiThread
    public Add_Event_General_Locations_ViewBinding(final Add_Event_General_Locations target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time when the layout lacks the ID, and its message names
        // the field or method that needed it.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.location_next_step, "field 'location_next_step' and method 'onClick'");
        target.location_next_step = Utils.castView(view, R.id.location_next_step, "field 'location_next_step'", TextView.class);
        viewNextStep = view;
        // The debouncing listener collapses rapid repeated taps into one call to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.place_name = Utils.findRequiredViewAsType(source, R.id.place_name, "field 'place_name'", EditText.class);
        target.street_address = Utils.findRequiredViewAsType(source, R.id.street_address, "field 'street_address'", EditText.class);
        target.city_name = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'city_name'", EditText.class);
        target.state_address = Utils.findRequiredViewAsType(source, R.id.state_address, "field 'state_address'", EditText.class);
        target.zipcode_Address = Utils.findRequiredViewAsType(source, R.id.zipcode_Address, "field 'zipcode_Address'", EditText.class);
        target.country_code = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'country_code'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_current_location, "method 'onClick'");
        viewCurrentLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        Add_Event_General_Locations target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.location_next_step = null;
        target.place_name = null;
        target.street_address = null;
        target.city_name = null;
        target.state_address = null;
        target.zipcode_Address = null;
        target.country_code = null;

        // Detaching the listeners keeps the views from holding the fragment after unbind.
        viewNextStep.setOnClickListener(null);
        viewNextStep = null;
        viewCurrentLocation.setOnClickListener(null);
        viewCurrentLocation = null;
    }
}

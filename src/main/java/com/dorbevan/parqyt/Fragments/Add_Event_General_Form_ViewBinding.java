/*
 * Binds the views of an Add_Event_General_Form's layout to the form's fields and routes clicks on
 * seven views to the form's one onClick method. The constructor finds each view in source by id
 * through Butterknife Utils, which throw if a required view is missing or has the wrong type.
 * Clickable views get a DebouncingOnClickListener and are also kept in this object's own fields.
 * unbind is meant to be called once after use: it clears the form's fields and the listeners, and
 * a second call throws IllegalStateException.
 */
package com.dorbevan.parqyt.Fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.dorbevan.parqyt.R;

public class Add_Event_General_Form_ViewBinding implements Unbinder {
    /**
     * The form being bound; unbind sets it to null, and that null marks the bindings as cleared.
     */
    private Add_Event_General_Form target;

    /**
     * Clicked views are kept here, even those the form has no field for, so unbind can remove
     * their listeners.
     */
    private View submitAllStepsView;
    private View outTimeView;
    private View submitTimeView;
    private View inTimeView;
    private View chanageLocationView;
    private View spaceRemoveView;
    private View addSpaceView;

    public Add_Event_General_Form_ViewBinding(final Add_Event_General_Form target, View source) {
        this.target = target;

        // The description strings are used only in the error message when a lookup fails.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
        target.space_count = Utils.findRequiredViewAsType(source, R.id.space_count, "field 'space_count'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // found view is a TextView.
        view = Utils.findRequiredView(source, R.id.submit_all_steps, "field 'submit_all_steps' and method 'onClick'");
        target.submit_all_steps = Utils.castView(view, R.id.submit_all_steps, "field 'submit_all_steps'", TextView.class);
        submitAllStepsView = view;
        // A DebouncingOnClickListener drops a click that arrives before the previous one has been
        // posted through, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener forwards the clicked view, so onClick has to tell the sources
                // apart by their id.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.out_time, "field 'out_time' and method 'onClick'");
        target.out_time = Utils.castView(view, R.id.out_time, "field 'out_time'", TextView.class);
        outTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit_time, "field 'submit_time' and method 'onClick'");
        // submit_time is cast to ImageView, unlike the TextView fields around it.
        target.submit_time = Utils.castView(view, R.id.submit_time, "field 'submit_time'", ImageView.class);
        submitTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.in_time, "field 'in_time' and method 'onClick'");
        target.in_time = Utils.castView(view, R.id.in_time, "field 'in_time'", TextView.class);
        inTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The price inputs and their checkboxes take no click handling, so only the typed lookup
        // is used for them.
        target.hourly_price = Utils.findRequiredViewAsType(source, R.id.hourly_price, "field 'hourly_price'", EditText.class);
        target.daily_price = Utils.findRequiredViewAsType(source, R.id.daily_price, "field 'daily_price'", EditText.class);
        target.weekly_price = Utils.findRequiredViewAsType(source, R.id.weekly_price, "field 'weekly_price'", EditText.class);
        target.monthly_price = Utils.findRequiredViewAsType(source, R.id.monthly_price, "field 'monthly_price'", EditText.class);
        target.hourly_check = Utils.findRequiredViewAsType(source, R.id.hourly_check, "field 'hourly_check'", CheckBox.class);
        target.daily_check = Utils.findRequiredViewAsType(source, R.id.daily_check, "field 'daily_check'", CheckBox.class);
        target.weekly_check = Utils.findRequiredViewAsType(source, R.id.weekly_check, "field 'weekly_check'", CheckBox.class);
        target.monthly_check = Utils.findRequiredViewAsType(source, R.id.monthly_check, "field 'monthly_check'", CheckBox.class);
        // Only the views are bound here; no adapter or layout manager is set on these
        // RecyclerViews.
        target.week_calender = Utils.findRequiredViewAsType(source, R.id.week_calender, "field 'week_calender'", RecyclerView.class);
        target.time_calender = Utils.findRequiredViewAsType(source, R.id.time_calender, "field 'time_calender'", RecyclerView.class);
        target.availability_facility = Utils.findRequiredViewAsType(source, R.id.availability_facility, "field 'availability_facility'", RecyclerView.class);
        target.parking_images = Utils.findRequiredViewAsType(source, R.id.parking_images, "field 'parking_images'", RecyclerView.class);
        target.space_count_layout = Utils.findRequiredViewAsType(source, R.id.space_count_layout, "field 'space_count_layout'", LinearLayout.class);
        target.spaceDetailRecylerView = Utils.findRequiredViewAsType(source, R.id.spaceDetailRecylerView, "field 'spaceDetailRecylerView'", RecyclerView.class);
        target.addSpaceTextView = Utils.findRequiredViewAsType(source, R.id.addSpaceTextView, "field 'addSpaceTextView'", TextView.class);
        target.check = Utils.findRequiredViewAsType(source, R.id.check, "field 'check'", TextView.class);
        // These three views are bound only for clicks; the form gets no field for any of them.
        view = Utils.findRequiredView(source, R.id.chanage_location, "method 'onClick'");
        chanageLocationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.space_remove, "method 'onClick'");
        spaceRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.add_space, "method 'onClick'");
        addSpaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before clearing the field, so the rest of the method can still
        // null the form's fields.
        Add_Event_General_Form target = this.target;
        // A second unbind finds target null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.space_count = null;
        target.submit_all_steps = null;
        target.out_time = null;
        target.submit_time = null;
        target.in_time = null;
        target.hourly_price = null;
        target.daily_price = null;
        target.weekly_price = null;
        target.monthly_price = null;
        target.hourly_check = null;
        target.daily_check = null;
        target.weekly_check = null;
        target.monthly_check = null;
        target.week_calender = null;
        target.time_calender = null;
        target.availability_facility = null;
        target.parking_images = null;
        target.space_count_layout = null;
        target.spaceDetailRecylerView = null;
        target.addSpaceTextView = null;
        target.check = null;

        // Listeners are removed as well, because each one holds the form and would otherwise keep
        // it reachable from these views.
        submitAllStepsView.setOnClickListener(null);
        submitAllStepsView = null;
        outTimeView.setOnClickListener(null);
        outTimeView = null;
        submitTimeView.setOnClickListener(null);
        submitTimeView = null;
        inTimeView.setOnClickListener(null);
        inTimeView = null;
        chanageLocationView.setOnClickListener(null);
        chanageLocationView = null;
        spaceRemoveView.setOnClickListener(null);
        spaceRemoveView = null;
        addSpaceView.setOnClickListener(null);
        addSpaceView = null;
    }
}

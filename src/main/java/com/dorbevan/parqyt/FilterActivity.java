/*
 * Builds the filter screen: a three-column grid of facility tiles and a horizontal strip of preset
 * time labels, each in a RecyclerView. onCreate binds the activity_filter layout, then initData
 * resets the shared static lists before the two setup methods attach layout managers and adapters.
 * The static lists are replaced, not cleared, on every onCreate, so code holding an old list
 * reference keeps the previous contents.
 */
package com.dorbevan.parqyt;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorbevan.parqyt.Adapters.FacilityAdapter;
import com.dorbevan.parqyt.Adapters.TimeListAdapter;
import com.dorbevan.parqyt.binding.FilterBindingBase;
import com.dorbevan.parqyt.model.schedule.WeekdaySchedule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilterActivity extends AppCompatActivity {

    /**
     * Static, so it is shared with any class reading FilterActivity.selectedDays; initData gives
     * it six flags, true at positions 1 and 3.
     */
    public static ArrayList<Boolean> selectedDays = new ArrayList<>();
    public static ArrayList<File> imageFiles = new ArrayList<>();
    public static List<WeekdaySchedule> items = new ArrayList<>();
    RecyclerView facilityRecycler;
    FilterBindingBase binding;
    Context context;
    List<String> dayNames = new ArrayList<>();

    void setupFacilityList() {
        facilityRecycler.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL,
                false));

        // Starts with an empty list, so this call puts no facility tiles in the grid.
        facilityRecycler.setAdapter(new FacilityAdapter(context, new ArrayList<>()));


    }


    void setupTimeList() {
        // Eight fixed labels from 4:30 am to 2:30 pm, shown in this order.
        ArrayList<String> times = new ArrayList<>();

        times.add("4:30 am");
        times.add("7:30 am");
        times.add("8:30 am");
        times.add("10:30 am");
        times.add("11:30 am");
        times.add("12:30 pm");
        times.add("1:30 pm");
        times.add("2:30 pm");


        binding.timeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


        binding.timeRecyclerView.setAdapter(new TimeListAdapter(times));

    }

    void initData() {
        imageFiles = new ArrayList<>();
        items = new ArrayList<>();
        selectedDays = new ArrayList<>();
        // Six null placeholders, so List.set can fill positions 0 to 5 by index without growing
        // the list.
        imageFiles.add(null);
        imageFiles.add(null);
        imageFiles.add(null);
        imageFiles.add(null);
        imageFiles.add(null);
        imageFiles.add(null);


        // Seven null entries, the same count as the weekday names added below.
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);
        items.add(null);


        dayNames.add("Sunday");
        dayNames.add("Monday");
        dayNames.add("Tuesday");
        dayNames.add("Wednesday");
        dayNames.add("Thursday");
        dayNames.add("Friday");
        dayNames.add("Saturday");


        selectedDays.add(false);
        selectedDays.add(true);
        selectedDays.add(false);
        selectedDays.add(true);
        selectedDays.add(false);
        selectedDays.add(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        // The field's type must match the binding class that the mapper pairs with activity_filter.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_filter);
        // binding, context and facilityRecycler must all be assigned before the setup calls below,
        // which dereference them.
        context = this;


        facilityRecycler = findViewById(R.id.availability_facility);
        binding.cityEditText.clearFocus();
        initData();
        setupFacilityList();
        setupTimeList();

    }
}

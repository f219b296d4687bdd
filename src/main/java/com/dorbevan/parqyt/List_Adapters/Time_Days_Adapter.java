/*
 * Each row shows a slot's start and end as decimal hours, a checkbox that enables the slot and a
 * remove control. A text watcher parses the two fields, stores start and end in the TimeSlot and
 * puts the day's list back into the shared schedule; checking and removing do the same. In update
 * mode saveTimes then flattens every checked slot of every day and sends them to
 * FirebaseDataService for the lot. Listeners capture their row's position at bind time, so a
 * removal rebinds every row.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.model.schedule.TimeSlot;
import com.dorbevan.parqyt.model.schedule.WeekdaySchedule;
import com.dorbevan.parqyt.data.FirebaseDataService;
import com.dorbevan.parqyt.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the time slots of one weekday, dayPosition. Every change is written back into the shared
 * Add_Event_General_Form.weekdaySchedules list.
 */
public class Time_Days_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list the rows show; the same list object is set on the day's WeekdaySchedule on every
     * write.
     */
    public List<TimeSlot> times = new ArrayList<TimeSlot>();
    Context context;
    /**
     * The index into Add_Event_General_Form.weekdaySchedules that every write uses.
     */
    int dayPosition;

    public Time_Days_Adapter(Context context, List<TimeSlot> times,Fragment listener,int position) {


        this.context = context;
        // With null times the empty list stays. Otherwise times is the caller's list itself, so
        // edits here change it directly.
        if(times!= null)
        this.times = times;
        this.dayPosition=position;



    }

    @Override
    public int getItemCount() {
        return times.size();
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.minus)
        TextView minus;

        @BindView(R.id.in_time)
        TextView in_time;

        @BindView(R.id.out_time)
        TextView out_time;

        @BindView(R.id.checked)
        CheckBox checked;

        // The one watcher on both time fields, replaced on each bind.
        TextWatcher watcher;




        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);


        }


    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.times_list_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        bindHolder((MyViewHolder) holder, position);
    }

    public void bindHolder(final MyViewHolder holder, final int position) {
        // A recycled holder's listeners belong to the row it showed before: they go before its
        // fields are set for this row.
        holder.in_time.removeTextChangedListener(holder.watcher);
        holder.out_time.removeTextChangedListener(holder.watcher);
        holder.checked.setOnCheckedChangeListener(null);
        // a start of 25 marks a slot whose times are not set yet
        if(times.get(position).getStart() == 25) {
            // Both fields are left empty with hints, which also makes the checkbox listener's
            // both-empty test true, so checking such a slot fills default times.
            holder.in_time.setText("");
            holder.out_time.setText("");
            holder.in_time.setHint("From");
            holder.out_time.setHint("To");
        }else{
            // Concatenating a float gives text such as 9.5 or 17.0; no watcher is attached yet, so
            // these setText calls store nothing.
            holder.in_time.setText(""+times.get(position).getStart());
            holder.out_time.setText(""+times.get(position).getEnd());
        }


        // Runs while no checked listener is attached, so restoring the saved state neither writes
        // back nor saves.
        holder.checked.setChecked(times.get(position).getChecked());
        holder.checked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // weekdaySchedules must hold a non-null entry at dayPosition, because setTimes is
                // called on it below.
                WeekdaySchedule weekdaySchedule= Add_Event_General_Form.weekdaySchedules.get(dayPosition);
                TimeSlot tt=times.get(position);
                tt.setChecked(isChecked);
                if (isChecked){
                    // Checking a slot with both fields empty fills the whole day, 0.0 to 23.59 in
                    // decimal hours, into both fields and the TimeSlot. The out_time change also
                    // runs the watcher, which stores the same values again.
                    if(holder.in_time.getText().toString().equals("") && holder.out_time.getText().toString().equals(""))
                    {
                        float start=0;
                        float end=23.59f;
                        holder.in_time.setText(""+start);
                        holder.out_time.setText(""+end);
                        tt.setStart(start);
                        tt.setEnd(end);

                    }
                }

                times.set(position,tt);
                weekdaySchedule.setTimes(times);
                Add_Event_General_Form.weekdaySchedules.set(dayPosition,weekdaySchedule);
                // Saving needs both fields to have text, so a checked slot with no times is kept
                // in memory but not sent.
                if (holder.in_time.getText().toString().length()>0 && holder.out_time.getText().toString().length()>0) {
                    saveTimes(Add_Event_General_Form.weekdaySchedules);
                }
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Also needs a non-null entry at dayPosition, because setTimes is called on it.
                WeekdaySchedule weekdaySchedule= Add_Event_General_Form.weekdaySchedules.get(dayPosition);


                // Removes from the caller's list itself. notifyDataSetChanged then rebinds every
                // row, so the rows after this one capture their shifted positions.
                times.remove(position);
                weekdaySchedule.setTimes(times);
                // A day left with no slots is stored as null, which Week_Days_Adapter draws grey
                // and saveTimes skips.
                if (times.size()==0){
                    weekdaySchedule=null;
                }
                Add_Event_General_Form.weekdaySchedules.set(dayPosition,weekdaySchedule);

                notifyDataSetChanged();
                saveTimes(Add_Event_General_Form.weekdaySchedules);
            }

        });
        holder.out_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The out time can be picked only after the in time has text, so the watcher
                // always has a start to compare against.
                if(holder.in_time.getText().toString().equals("")){

                    AppUtils.showToast(context,"Select in time first");


                }else {

                    AppUtils.showDecimalTimePicker(context, holder.out_time, "Out Time", false);

                }

            }
        });

        holder.in_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showDecimalTimePicker(context, holder.in_time, "In Time",false);
            }
        });


        // One watcher instance is attached to both fields and kept in holder.watcher so the next
        // bind can remove it. It acts only when out_time has text. Both texts are parsed with a
        // colon turned into a dot, so 9:30 reads as 9.3 and times compare as plain decimals.
        holder.out_time.addTextChangedListener(holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that does not parse as a float, or a missing day entry, ends the handler
                // without storing anything.
                try {
                    if (!holder.out_time.getText().toString().equals("")) {

                        // Example: in 18.0 and out 9.5 gives 18.0 > 9.5, so the slot is rejected.
                        // Clearing out_time reruns this watcher, which skips on empty text.
                        // Unchecking runs the checked listener, which stores checked as false and
                        // does not save because out_time is empty.
                        if (Float.parseFloat(holder.in_time.getText().toString().replace(":", "."))> Float.parseFloat(holder.out_time.getText().toString().replace(":", "."))){
                            AppUtils.showToast(context,"Invalid Time Format");
                            holder.out_time.setText("");
                            holder.checked.setChecked(false);
                            return;
                        }

                        // The times are stored whether or not the slot is checked, but they are
                        // sent only for a checked slot.
                        WeekdaySchedule weekdaySchedule= Add_Event_General_Form.weekdaySchedules.get(dayPosition);
                        TimeSlot tt=times.get(position);
                        tt.setStart(Float.parseFloat(holder.in_time.getText().toString().replace(":",".")));
                        tt.setEnd(Float.parseFloat(holder.out_time.getText().toString().replace(":",".")));
                        times.set(position,tt);
                        weekdaySchedule.setTimes(times);
                        Add_Event_General_Form.weekdaySchedules.set(dayPosition,weekdaySchedule);
                        if (holder.checked.isChecked()) {
                            saveTimes(Add_Event_General_Form.weekdaySchedules);
                        }
                    }
                }catch (Exception e){
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                }
        });
        holder.in_time.addTextChangedListener(holder.watcher);

    }

    /**
     * Does nothing unless Add_Event_General_Form.mode is update. It makes one flat entry per
     * checked slot of each non-null day with slots, giving the weekday, opensAt as the start,
     * closesAt as the end and times as null. Example: Monday with 9.0–12.0 checked and 14.0–18.0
     * unchecked, plus a null Tuesday, gives one Monday entry opening at 9.0 and closing at 12.0.
     * Any exception, including one from a null mode or lotInfo, is swallowed, and nothing is sent.
     */
    void saveTimes(List<WeekdaySchedule> dayAvailabilities){
try {

        if (Add_Event_General_Form.mode.equals("update")) {


            List<WeekdaySchedule> weekdayTimes = new ArrayList<>();
            for(WeekdaySchedule daySchedule:dayAvailabilities){
                if(daySchedule!=null && daySchedule.getTimes()!=null && daySchedule.getTimes().size()>0){

                    List<TimeSlot> time = new ArrayList<TimeSlot>();
                    // Loops over a copy of the day's slots rather than the live list.
                    time.addAll(daySchedule.getTimes());
                    for(TimeSlot t :time){
                        if(t.getChecked()){
                            WeekdaySchedule weekdaySchedule=new WeekdaySchedule();
                            weekdaySchedule.setWeekday(daySchedule.getWeekday());
                            weekdaySchedule.setClosesAt(t.getEnd());
                            weekdaySchedule.setOpensAt(t.getStart());
                            weekdaySchedule.setTimes(null);
                            weekdayTimes.add(weekdaySchedule);
                        }
                    }
                }

            }
            // The whole flattened week is sent for the lot on each save, not just the day that
            // changed.
            FirebaseDataService.updateAvailability(context, Add_Event_General_Form.lotInfo.getIdCode(),weekdayTimes);


        }
} catch (Exception e){

}
    }



}

/*
 * Tapping a cell stores it as selectedPosition, redraws every cell and tells the hosting
 * Add_Event_General_Form through onDaySelected. clearSelection drops the selection again. The
 * status colours are read from the static Add_Event_General_Form.weekdaySchedules at bind time, so
 * edits to it show only after the adapter is notified. The listener passed in must be an
 * Add_Event_General_Form, or a tap throws ClassCastException.
 */
package com.dorbevan.parqyt.List_Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorbevan.parqyt.Fragments.Add_Event_General_Form;
import com.dorbevan.parqyt.R;
import com.dorbevan.parqyt.model.schedule.TimeSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Seven fixed day cells, Sunday first, indexed like weekdaySchedules. The selected cell shows a
 * tick. The others show orange if any slot is checked and grey otherwise.
 */
public class Week_Days_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position 0 is SUN, and each position is also the index used for weekdaySchedules.
     */
    List<String> dayNames = new ArrayList<String>();
    Context context;
    Fragment listener;
    /**
     * -1 matches none of positions 0 to 6, so no cell shows the tick until one is tapped.
     */
    int selectedPosition=-1;

    public Week_Days_Adapter(Context context, List<String> messages,Fragment listener) {


        this.context = context;
        this.listener = listener;



        dayNames.add("SUN");
        dayNames.add("MON");
        dayNames.add("TUS");
        dayNames.add("WED");
        dayNames.add("THU");
        dayNames.add("FRI");
        dayNames.add("SAT");


    }

    @Override
    public int getItemCount() {
        // weekdaySchedules must have at least seven entries, nulls allowed, or bindHolder throws.
        return 7;
    }




    public class MyViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.weekdays)
        TextView weekdays;

        @BindView(R.id.main_lay)
        LinearLayout main_lay;

        @BindView(R.id.imageView)
        ImageView imageView;








        public MyViewHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);


        }


    }

    public MyViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weekdays_list_layout, parent, false);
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


        holder.weekdays.setText(dayNames.get(position));
        // The selected cell shows the tick whatever its slots hold.
        if(selectedPosition==position){
            holder.imageView.setImageResource(R.drawable.ic_tick_round_blue);
        }else{
            // Becomes true if any one slot is checked; a null day or a null times list leaves the
            // cell grey.
            boolean isSelected=false;
            if (Add_Event_General_Form.weekdaySchedules.get(position) != null) {

                if(Add_Event_General_Form.weekdaySchedules.get(position).getTimes()!= null ){
                    for(TimeSlot x:Add_Event_General_Form.weekdaySchedules.get(position).getTimes()) {
                        if(x.getChecked())
                    isSelected=true;
                }

                }

                if(isSelected){
                    holder.imageView.setImageResource(R.drawable.shape_circle_solid_orangle);
                }else {
                    holder.imageView.setImageResource(R.drawable.shape_circle_solid_grey);
                }
            } else {
                holder.imageView.setImageResource(R.drawable.shape_circle_solid_grey);
            }
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored before the redraw so that every rebind compares against the new selection
                // and only this cell keeps the tick.
                selectedPosition=position;
                notifyDataSetChanged();
                ((Add_Event_General_Form)listener).onDaySelected(position);
                // The tick is also set right away on this holder, without waiting for the redraw.
                holder.imageView.setImageResource(R.drawable.ic_tick_round_blue);
            }
        });



    }



    /**
     * Drops the selection and redraws, so every cell falls back to orange or grey by its slots.
     */
    public void clearSelection(){
        selectedPosition=-1;
        notifyDataSetChanged();
    }


}

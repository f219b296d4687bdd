/*
 * Lists time strings as tappable rows, with one row highlighted as selected, starting with the
 * first. Tapping a row stores its position in selectedPosition and rebinds all rows, so the
 * earlier selection goes back to the plain style.
 */
package com.dorbevan.parqyt.Adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbevan.parqyt.R;

import java.util.ArrayList;

public class TimeListAdapter extends RecyclerView.Adapter<TimeListAdapter.TimeViewHolder>
{
    ArrayList<String> times ;
    /**
     * Index of the highlighted row. It starts at 0, so the first time is selected before any tap.
     */
    int selectedPosition = 0;
    public TimeListAdapter(ArrayList<String> times)
    {
        this.times =times;
    }

    @Override
    public int getItemCount()
    {
        return times.size();
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new TimeListAdapter.TimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_time_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, final int position)
    {
        holder.timeText.setText(times.get(position));
        // Both branches set the background and the text color, since a recycled holder may still
        // carry another row's style.
        if(position==selectedPosition)
        {
            holder.timeText.setBackgroundResource(R.drawable.shape_rectangle_stroke_blue);
            holder.timeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.blue));

        }
        else
        {
            holder.timeText.setBackgroundResource(R.drawable.shape_rectangle_solid_white);
            holder.timeText.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),R.color.black));

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the bound position and then rebinds every row, so only the tapped row
                // keeps the blue style.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });



    }

    public class TimeViewHolder extends RecyclerView.ViewHolder
    {

        TextView timeText;

        public TimeViewHolder(View itemView)
        {
            super(itemView);
            timeText = itemView.findViewById(R.id.time);

        }

    }

}

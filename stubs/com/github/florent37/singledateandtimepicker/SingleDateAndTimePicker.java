// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (2.x), because the
// library is not served for a support-library app. It shows the kept date as text instead of
// wheels. A test picks a date with the real selectDate(Calendar), which, like a wheel scroll, puts
// the minutes on the nearest step, keeps the date no earlier than the minimum date and tells the
// OnDateChangedListeners.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private final TextView dateTextView;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private Date minDate;
    private int stepMinutes = 5;
    private Date date = new Date();

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        dateTextView = new TextView(context);
        addView(dateTextView);
        dateTextView.setText(displayed());
    }

    private String displayed() {
        return new SimpleDateFormat("EEE d MMM HH:mm", Locale.getDefault()).format(date);
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public void setStepMinutes(int minutesStep) {
        this.stepMinutes = minutesStep;
    }

    public void setDefaultDate(Date date) {
        this.date = date;
        dateTextView.setText(displayed());
    }

    public void selectDate(Calendar calendar) {
        Calendar stepped = (Calendar) calendar.clone();
        stepped.set(Calendar.MINUTE, Math.round(stepped.get(Calendar.MINUTE) / (float) stepMinutes) * stepMinutes);
        date = minDate != null && stepped.getTime().before(minDate) ? minDate : stepped.getTime();
        dateTextView.setText(displayed());
        for (OnDateChangedListener listener : listeners) {
            listener.onDateChanged(displayed(), date);
        }
    }

    public Date getDate() {
        return date;
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }
}

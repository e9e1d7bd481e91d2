package com.tordeno.android.widget;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * A time picker dialog in spinner style whose minutes step by an interval and whose time is kept
 * between a minimum and a maximum time of day. The listener gets the real minute (not the
 * position in the minute spinner).
 */
public class CustomSpinnerTimePickerDialog extends TimePickerDialog {

    private final OnTimeSetListener timeSetListener;
    private TimePicker timePicker;
    private int minuteInterval = 1;
    /** Minutes per position of the minute spinner: the interval once the spinner shows steps. */
    private int step = 1;
    private int minMinutes = 0;
    private int maxMinutes = 24 * 60 - 1;

    public CustomSpinnerTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar, null, hourOfDay, minute, is24HourView);
        this.timeSetListener = listener;
    }

    public void setMinuteInterval(int interval) {
        minuteInterval = Math.max(1, interval);
    }

    public void setMinimumTime(int hourOfDay, int minute) {
        minMinutes = hourOfDay * 60 + minute;
    }

    public void setMaximumTime(int hourOfDay, int minute) {
        maxMinutes = hourOfDay * 60 + minute;
    }

    /** Once shown, the minute spinner offers steps of the interval. */
    @Override
    protected void onStart() {
        super.onStart();
        timePicker = findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
        NumberPicker minutePicker = timePicker == null ? null
                : timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        if (minutePicker == null || minuteInterval == 1) {
            return;
        }
        int current = timePicker.getMinute();
        String[] values = new String[60 / minuteInterval];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.format("%02d", i * minuteInterval);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(values.length - 1);
        minutePicker.setDisplayedValues(values);
        step = minuteInterval;
        timePicker.setMinute(Math.min(current / step, values.length - 1));
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        int minutes = hourOfDay * 60 + minute * step;
        int clamped = Math.max(minMinutes, Math.min(maxMinutes, minutes));
        if (clamped != minutes) {
            view.setHour(clamped / 60);
            view.setMinute((clamped % 60) / step);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && timeSetListener != null && timePicker != null) {
            timePicker.clearFocus();
            timeSetListener.onTimeSet(timePicker, timePicker.getHour(), timePicker.getMinute() * step);
        }
        super.onClick(dialog, which);
    }
}

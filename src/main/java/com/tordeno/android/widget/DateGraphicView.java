package com.tordeno.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.util.DateUtil;

import java.util.TimeZone;

/**
 * A small calendar-page graphic: the month above the day of a date.
 */
public class DateGraphicView extends LinearLayout {
    private final TextView monthTextView;
    private final TextView dayTextView;

    public DateGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        monthTextView = new TextView(context);
        dayTextView = new TextView(context);
        dayTextView.setTextSize(20);
        addView(monthTextView);
        addView(dayTextView);
    }

    /** Shows the date of a timestamp (seconds) as it falls in timeZone. */
    public void setDate(int timestamp, TimeZone timeZone) {
        monthTextView.setText(DateUtil.convertTimestampToString(timestamp, "MMM", timeZone, null));
        dayTextView.setText(DateUtil.convertTimestampToString(timestamp, "d", timeZone, null));
    }

}

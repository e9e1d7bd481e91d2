/*
 * Counts finger lifts on a view. The seventh lift within three seconds of the first flips the
 * "debug_mode_on" preference through Common and toasts the new state, but only where the app
 * context allows debug mode. Returning false passes every touch on to the view.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;

/**
 * Seven quick taps on a view switch debug mode on or off, where the club allows it
 * (AppContext.allowDebugMode). The taps still reach the view.
 */
public class DebugModeGestureListener implements View.OnTouchListener {

    private static final int TAPS = 7;
    private static final long WINDOW_MS = 3000;

    private int taps;
    private long firstTapAt;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A lift after the window starts a new series: if the first tap came at 0 ms, a lift
            // at 3001 ms resets the count and becomes tap one.
            if (taps == 0 || event.getEventTime() - firstTapAt > WINDOW_MS) {
                taps = 0;
                firstTapAt = event.getEventTime();
            }
            AppContext appContext = ApplicationPS.getInstance().getAppContext();
            if (++taps == TAPS && appContext != null && appContext.allowDebugMode) {
                taps = 0;
                Common.toggleDebugMode();
                boolean on = view.getContext().getSharedPreferences("mypreferences", Context.MODE_PRIVATE).getBoolean("debug_mode_on", false);
                Toast.makeText(view.getContext(), on ? "Debug mode on" : "Debug mode off", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }
}

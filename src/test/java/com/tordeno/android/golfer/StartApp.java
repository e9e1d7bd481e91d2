package com.tordeno.android.golfer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the launcher activity under Robolectric (the app's host
 * here) with the club-server stand-in running and prints the texts the screen shows. Surefire leaves it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Rule
    public ClubServerRule clubServer = new ClubServerRule();

    @Test
    public void start() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

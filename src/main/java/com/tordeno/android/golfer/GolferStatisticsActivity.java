/*
 * Opens the plain screen titled "Statistics" by handing that title to
 * PlainScreenActivity.showScreen once the activity is created.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "statistics" action: the member's golf statistics.
 */
public class GolferStatisticsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must finish its own setup before showScreen builds on it.
        super.onCreate(savedInstanceState);
        showScreen("Statistics");
    }
}

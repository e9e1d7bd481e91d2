/*
 * Shows a plain spa-bookings screen titled by the intent's "title" extra.
 */
package com.tordeno.android.golfer.resortsuite.activities;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "spabookings" action for ResortSuite: spa bookings.
 */
public class ResortSuiteSpasActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "title" extra reads as null.
        showScreen(getIntent().getStringExtra("title"));
    }
}

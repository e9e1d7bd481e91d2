package com.tordeno.android.golfer.hotelbookings.activities;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "hotelbookings" action: hotel bookings through an integration and its setup.
 */
public class HotelBookingsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), getIntent().getStringExtra("integration_key"), getIntent().getStringExtra("setup_key"));
    }
}

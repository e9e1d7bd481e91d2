package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "reservation" action: a request for the resource with its code, and the optional picker
 * (label, comma-separated options, whether it is required).
 */
public class ReservationActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String label = getIntent().getStringExtra("picker_label");
        String options = getIntent().getStringExtra("picker_options");
        showScreen("Reservation", getIntent().getStringExtra("resource_code"),
                label != null ? label + ": " + options : null);
    }
}

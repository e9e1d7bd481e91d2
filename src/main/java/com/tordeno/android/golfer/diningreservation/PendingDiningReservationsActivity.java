/*
 * Shows the "Dining Reservations" screen for the member's pending reservations, keyed by the
 * integration extra of the launching intent.
 */
package com.tordeno.android.golfer.diningreservation;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "managediningreservations" action: the member's pending dining reservations.
 */
public class PendingDiningReservationsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra gives null when the key is absent, and that null goes to showScreen
        // unchanged.
        showScreen("Dining Reservations", getIntent().getStringExtra("dr_integration_key"));
    }
}

/*
 * Shows the dining reservation request screen for the integration key taken from the launching
 * intent.
 */
package com.tordeno.android.golfer.diningreservation;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "diningreservations" action: a dining reservation request through an integration.
 */
public class DiningReservationRequestActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pending flag defaults to false, so a missing extra passes null and no "Pending
        // reservation" line is shown.
        showScreen("Dining Reservation", getIntent().getStringExtra("dr_integration_key"),
                getIntent().getBooleanExtra("dr_pending_reservation_key", false) ? "Pending reservation" : null);
    }
}

/*
 * Opens the plain screen titled "Reservations" by handing that title to
 * PlainScreenActivity.showScreen as the activity is created.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "reservations" action: the member's reservations.
 */
public class ReservationListActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class must finish its own setup before showScreen builds on it.
        super.onCreate(savedInstanceState);
        showScreen("Reservations");
    }
}

package com.tordeno.android.golfer.watc;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "watc" action: who is at the club, for the given location codes.
 */
public class WATCListActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), getIntent().getStringExtra("codes"),
                getIntent().getBooleanExtra("checkins", false) ? "Check-ins" : null);
    }
}

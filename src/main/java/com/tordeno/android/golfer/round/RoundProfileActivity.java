package com.tordeno.android.golfer.round;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "startround" action: the start of a round.
 */
public class RoundProfileActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Start Round");
    }
}

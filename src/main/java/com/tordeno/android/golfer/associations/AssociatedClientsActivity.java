package com.tordeno.android.golfer.associations;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "switchclient" action: the clubs associated with this one, to switch to.
 */
public class AssociatedClientsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("ac_title_key"));
    }
}

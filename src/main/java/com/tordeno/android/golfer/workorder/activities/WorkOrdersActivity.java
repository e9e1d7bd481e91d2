package com.tordeno.android.golfer.workorder.activities;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "viewworkorders" action: the member's work orders through an integration.
 */
public class WorkOrdersActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title_key"), getIntent().getStringExtra("integration_key"));
    }
}

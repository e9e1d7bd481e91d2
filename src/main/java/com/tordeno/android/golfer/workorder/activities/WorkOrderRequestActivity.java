package com.tordeno.android.golfer.workorder.activities;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "createworkorder" action: a new work order through an integration.
 */
public class WorkOrderRequestActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("New Work Order", getIntent().getStringExtra("integration"));
    }
}

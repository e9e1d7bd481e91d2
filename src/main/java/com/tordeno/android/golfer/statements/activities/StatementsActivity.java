/*
 * Hands the "title" and "integration_key" extras straight to PlainScreenActivity.showScreen;
 * either one is null when its extra is missing.
 */
package com.tordeno.android.golfer.statements.activities;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "statements" action: the member's statements through an integration.
 */
public class StatementsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), getIntent().getStringExtra("integration_key"));
    }
}

package com.tordeno.android.golfer.resource;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "resource" action: a request for the resource with an id.
 */
public class ResourceRequestActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), getIntent().getStringExtra("resource_id"));
    }
}

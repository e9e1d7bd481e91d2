/*
 * Opens the plain "Virtual Tour" screen, passing the "vr_url" extra along as showScreen's second
 * argument.
 */
package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "vr" action: the virtual-reality panorama at "vr_url".
 */
public class VRPanoActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "vr_url" extra is passed as is, so it is null when the intent lacks it.
        showScreen("Virtual Tour", getIntent().getStringExtra("vr_url"));
    }
}

package com.tordeno.android.golfer.aspen;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "aspenaccount" action: the member's account, under the configured banner.
 */
public class AspenAccountActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Account", getIntent().getStringExtra("banner_name_key"));
    }
}

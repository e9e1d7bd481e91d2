package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.PlainScreenActivity;

/** Opened for a device matched to a shared mobile key (the "fingerprint_response" extra). */
public class MobileKeyGuestCredentialsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getString(R.string.smk_guest_title), getString(R.string.smk_guest_message));
    }
}

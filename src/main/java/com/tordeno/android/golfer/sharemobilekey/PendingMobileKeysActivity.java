package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.PlainScreenActivity;

/** The "managesharedmobilekeys" action: the keys the member shared that are still pending. */
public class PendingMobileKeysActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getString(R.string.smk_pending_title), getString(R.string.smk_no_pending));
    }
}

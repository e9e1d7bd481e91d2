package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "feedback" action: a feedback form with its title and its recipient ("who").
 */
public class FeedbackDialogActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), "To: " + getIntent().getStringExtra("who"),
                getIntent().getStringExtra("aPlaceholder"), getIntent().getStringExtra("bPlaceholder"));
    }
}

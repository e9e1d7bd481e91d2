package com.tordeno.android.golfer.flexdirectory;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "flexdirectory" action: the directory with a code.
 */
public class FlexDirectoryActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("title"), getIntent().getStringExtra("directory_code"));
    }
}

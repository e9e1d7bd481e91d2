package com.tordeno.android.golfer.flexdirectory;

import com.tordeno.android.golfer.GolferDirectoryActivity;

/**
 * The "flexdirectory" action: the people of the club's directory with this code
 * ("directory_code"), under the action's title, each with all of their fields.
 */
public class FlexDirectoryActivity extends GolferDirectoryActivity {

    @Override
    protected String directoryCode() {
        return getIntent().getStringExtra("directory_code");
    }

    @Override
    protected String directoryTitle() {
        return getIntent().getStringExtra("title");
    }
}

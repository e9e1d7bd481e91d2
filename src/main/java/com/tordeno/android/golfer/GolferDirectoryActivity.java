package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "staffdirectory" and "memberdirectory2" actions: the directory of that type, with its
 * group filter and custom field order.
 */
public class GolferDirectoryActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("directory_type");
        showScreen("staff".equals(type) ? "Staff Directory" : "Member Directory",
                getIntent().getStringExtra("group_filter"), getIntent().getStringExtra("custom_fields_order"));
    }
}

package com.tordeno.android.golfer.profile;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The member's profile, opened for one of its modes ("profile_view_mode_key"), with the optional
 * title and labels of the directory settings details.
 */
public class ProfileActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProfileViewMode mode = (ProfileViewMode) getIntent().getSerializableExtra("profile_view_mode_key");
        if (mode == null) {
            mode = ProfileViewMode.PROFILE_UPDATE;
        }
        String title = getIntent().getStringExtra("profile_view_title");
        showScreen(title != null ? title : mode.title, getIntent().getStringExtra("profile_view_top_label"),
                getIntent().getStringExtra("profile_view_description_label"));
    }
}

/*
 * Lists the experiences from the intent as rows of a plain screen, one row per name in list order.
 * Tapping a row switches the app to that experience's organization, broadcasts "ReloadMenu"
 * locally and closes the picker. Rows are tied to experiences by index, so row i must belong to
 * experiences.get(i).
 */
package com.tordeno.android.golfer.experiencepicker.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

/**
 * The "experiences" action: the experiences the member can switch to; picking one switches.
 */
public class ExperiencePickerActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        ArrayList<Experience> experiences = (ArrayList<Experience>) getIntent().getSerializableExtra("experience_picker_list_key");
        String[] names = new String[experiences.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = experiences.get(i).name;
        }
        showScreen(getIntent().getStringExtra("experience_picker_title"), names);
        LinearLayout rows = findViewById(R.id.plain_screen_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Held in a per-iteration local so each row's listener keeps its own experience.
            Experience experience = experiences.get(i);
            rows.getChildAt(i).setOnClickListener(v -> switchTo(experience));
        }
    }

    /** Switches the app to the experience's organization and reloads the home screen's menus. */
    private void switchTo(Experience experience) {
        ApplicationPS.getInstance().updateCurrentOrganization(experience.organizationCode, experience.organizationId);
        // Sent after the organization is updated, so any receiver that reloads menus on
        // "ReloadMenu" sees the new organization.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ReloadMenu"));
        finish();
    }
}

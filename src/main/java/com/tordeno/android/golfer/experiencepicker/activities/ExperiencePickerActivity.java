package com.tordeno.android.golfer.experiencepicker.activities;

import android.os.Bundle;

import com.tordeno.android.golfer.experiencepicker.models.Experience;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

/**
 * The "experiences" action: the experiences the member can switch to.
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
    }
}

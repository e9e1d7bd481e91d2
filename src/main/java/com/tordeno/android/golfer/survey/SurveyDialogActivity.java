package com.tordeno.android.golfer.survey;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "survey" action and survey pushes: a survey's question ("survey_Q") with its id.
 */
public class SurveyDialogActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Survey", getIntent().getStringExtra("survey_Q"));
    }
}

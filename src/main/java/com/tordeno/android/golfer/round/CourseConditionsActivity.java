/*
 * Shows a plain "Course Conditions" screen with the intent's "courseID" extra as its content.
 */
package com.tordeno.android.golfer.round;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "courseconditions" action: the conditions of a course.
 */
public class CourseConditionsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Course Conditions", getIntent().getStringExtra("courseID"));
    }
}

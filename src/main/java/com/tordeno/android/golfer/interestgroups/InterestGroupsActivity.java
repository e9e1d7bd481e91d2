/*
 * Shows a plain screen whose title is the fixed English text "Interest Groups" rather than a
 * string resource.
 */
package com.tordeno.android.golfer.interestgroups;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "interestgroups" action: the member's interest groups.
 */
public class InterestGroupsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Interest Groups");
    }
}

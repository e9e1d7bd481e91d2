/*
 * Opens a plain screen for one code: open puts the title and code in the intent, and onCreate
 * reads them back for showScreen.
 */
package com.tordeno.android.golfer.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "conditions" action: the conditions with a code (course, pool...).
 */
public class ConditionsActivity extends PlainScreenActivity {

    private static final String TITLE_KEY = "conditions_title";
    private static final String CODE_KEY = "conditions_code";

    public static void open(Context context, String title, String code) {
        context.startActivity(new Intent(context, ConditionsActivity.class).putExtra(TITLE_KEY, title).putExtra(CODE_KEY, code));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read with the same keys open wrote them with; if the activity is started
        // without them, each read yields null.
        showScreen(getIntent().getStringExtra(TITLE_KEY), getIntent().getStringExtra(CODE_KEY));
    }
}

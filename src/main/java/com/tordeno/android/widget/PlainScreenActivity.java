package com.tordeno.android.widget;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

/**
 * The base of the app's plainest screens: a title and rows of text (activity_plain_screen), an
 * optional icon and list.
 */
public class PlainScreenActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
    }

    /** Shows the title (also the window's) and one row for each non-blank line. */
    protected void showScreen(String title, String... lines) {
        setTitle(title);
        ((TextView) findViewById(R.id.plain_screen_title)).setText(title);
        LinearLayout rows = findViewById(R.id.plain_screen_rows);
        rows.removeAllViews();
        for (String line : lines) {
            if (Common.isStringValid(line)) {
                TextView row = new TextView(this);
                row.setText(line);
                row.setTextSize(16);
                row.setPadding(0, 8, 0, 8);
                rows.addView(row);
            }
        }
    }

    /** Adds a button with the given text (or "OK") that closes the screen. */
    protected void addCloseButton(String text) {
        Button button = new Button(this);
        button.setText(Common.isStringValid(text) ? text : getString(R.string.ok));
        button.setOnClickListener(v -> finish());
        ((LinearLayout) findViewById(R.id.plain_screen_rows)).addView(button);
    }
}

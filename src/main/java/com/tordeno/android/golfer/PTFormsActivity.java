package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "ptform" action: a form with its subject, recipient and the labels of its fields
 * ("formField3".. as label~options arrays, "fieldCount" of them).
 */
public class PTFormsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int count = getIntent().getIntExtra("fieldCount", 0);
        String[] lines = new String[count + 1];
        lines[0] = "To: " + getIntent().getStringExtra("who");
        for (int i = 0; i < count; i++) {
            String[] field = getIntent().getStringArrayExtra("formField" + (i + 3));
            lines[i + 1] = field != null && field.length > 0 ? field[0] : null;
        }
        showScreen(getIntent().getStringExtra("subject"), lines);
    }
}

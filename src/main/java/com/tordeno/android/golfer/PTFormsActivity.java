package com.tordeno.android.golfer;

import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "ptform" action: a form with its subject, recipient and fields ("formField3".. as
 * label~options arrays, "fieldCount" of them; the option "required" makes a field required).
 * Send delivers the answers to the recipient under the subject, then shows "confirmMsg".
 */
public class PTFormsActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra("subject"), "To: " + getIntent().getStringExtra("who"));
        int count = getIntent().getIntExtra("fieldCount", 0);
        for (int i = 0; i < count; i++) {
            String[] field = getIntent().getStringArrayExtra("formField" + (i + 3));
            if (field == null || field.length == 0) continue;
            boolean required = false;
            for (int j = 1; j < field.length; j++) {
                required |= field[j].equalsIgnoreCase("required");
            }
            addField(field[0], required);
        }
        addButton(getString(R.string.plain_form_send), () -> sendFields(getIntent().getStringExtra("who"),
                getIntent().getStringExtra("subject"), getIntent().getStringExtra("confirmMsg"), null));
    }
}

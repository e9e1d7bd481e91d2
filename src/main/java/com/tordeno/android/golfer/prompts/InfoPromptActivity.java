/*
 * Shows a one-off message screen whose title, message and button text open passes as intent extras
 * and onCreate reads back; the button closes the screen.
 */
package com.tordeno.android.golfer.prompts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "promptinfo" action: a message with a button that closes it.
 */
public class InfoPromptActivity extends PlainScreenActivity {

    /**
     * open and onCreate share these extra keys, so both must use the same names or onCreate reads
     * null.
     */
    private static final String TITLE_KEY = "info_prompt_title";
    private static final String MESSAGE_KEY = "info_prompt_message";
    private static final String BUTTON_KEY = "info_prompt_button";

    public static void open(Context context, String title, String message, String buttonTitle) {
        context.startActivity(new Intent(context, InfoPromptActivity.class).putExtra(TITLE_KEY, title)
                .putExtra(MESSAGE_KEY, message).putExtra(BUTTON_KEY, buttonTitle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen(getIntent().getStringExtra(TITLE_KEY), getIntent().getStringExtra(MESSAGE_KEY));
        addCloseButton(getIntent().getStringExtra(BUTTON_KEY));
    }
}

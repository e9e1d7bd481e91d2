package com.tordeno.android.golfer.prompts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tordeno.android.widget.PlainScreenActivity;

/**
 * The "promptannoyatron" action: a reminder prompt with a button that closes it.
 */
public class AnnoyatronActivity extends PlainScreenActivity {

    private static final String ANNOYATRON_KEY = "annoyatron";

    /** Shows the reminder; nothing for an unknown one. */
    public static void open(Context context, AnnoyatronStore.Annoyatron annoyatron) {
        if (annoyatron != null) {
            context.startActivity(new Intent(context, AnnoyatronActivity.class).putExtra(ANNOYATRON_KEY, annoyatron));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnnoyatronStore.Annoyatron annoyatron = (AnnoyatronStore.Annoyatron) getIntent().getSerializableExtra(ANNOYATRON_KEY);
        showScreen(annoyatron.title, annoyatron.message);
        addCloseButton(annoyatron.buttonTitle);
    }
}

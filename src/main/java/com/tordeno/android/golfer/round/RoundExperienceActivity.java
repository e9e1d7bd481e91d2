package com.tordeno.android.golfer.round;

import android.os.Bundle;
import android.view.View;

import com.tordeno.android.util.Common;
import com.tordeno.android.widget.PlainScreenActivity;

import java.util.ArrayList;

/**
 * A round in progress ("round_id"): messages sent from it carry the round, "endround" ends it and
 * "fandb" orders food and beverage to it.
 */
public class RoundExperienceActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreen("Round", getRoundID());
    }

    public String getRoundID() {
        return getIntent().getStringExtra("round_id");
    }

    public void endRoundPrompt(View view) {
        Common.showAlertDialog(this, "End Round?", "Are you sure you would like to end this round?", "End Round", "Cancel",
                this::finish, null, null);
    }

    /** The food and beverage menu's code, then its settings. */
    public void launchFoodAndBeverage(ArrayList<String> data) {
        showScreen("Food & Beverage", data.toArray(new String[0]));
    }
}

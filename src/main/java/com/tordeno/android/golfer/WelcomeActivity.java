package com.tordeno.android.golfer;

import android.os.Bundle;
import android.widget.Button;

import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * The launcher: the club's welcome screen, from which a member signs in.
 */
public class WelcomeActivity extends ProgressDialogActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button signInButton = findViewById(R.id.welcome_sign_in_button);
        signInButton.setBackgroundColor(getColor(R.color.colorPrimary));
    }
}

package com.tordeno.android.golfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * The launcher: the club's welcome screen, from which a member signs in (or a rental guest, when
 * the club has property-management settings).
 */
public class WelcomeActivity extends ProgressDialogActivity {

    private static final int SIGN_IN_REQUEST = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button signInButton = findViewById(R.id.welcome_sign_in_button);
        signInButton.setBackgroundColor(getColor(R.color.colorPrimary));
        signInButton.setOnClickListener(v -> signIn(false));
        Button rentalButton = findViewById(R.id.welcome_rental_sign_in_button);
        rentalButton.setVisibility(ApplicationPS.getInstance().getPMSSettings() != null ? View.VISIBLE : View.GONE);
        rentalButton.setOnClickListener(v -> signIn(true));
    }

    /** Opens the sign-in dialog: a member's, or a rental guest's. */
    public void signIn(boolean isRental) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.IS_RENTAL_MODE, isRental);
        startActivityForResult(intent, SIGN_IN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_REQUEST && resultCode == LoginActivity.DEFAULT_LOGIN_SUCCESS) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }
}

package com.tordeno.android.golfer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.associations.AssociatedClientsActivity;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorConfig;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.golfer.login.LoginViewMode;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.golfer.sharemobilekey.services.ShareMobileKeyService;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Common;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the club's welcome screen, from which a member signs in (or a rental guest, when
 * the club has property-management settings).
 */
public class WelcomeActivity extends ExternalIdentityAuthenticatorBaseActivity {

    private static final int SIGN_IN_REQUEST = 100;
    private static final int CHOOSE_CLUB_REQUEST = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Button signInButton = findViewById(R.id.welcome_sign_in_button);
        signInButton.setBackgroundColor(getColor(R.color.colorPrimary));
        signInButton.setOnClickListener(v -> signIn(false));
        Button rentalButton = findViewById(R.id.welcome_rental_sign_in_button);
        // the club's choices show once its configuration is there: on a fresh install, once it arrives
        Observer<Object> showChoices = any -> rentalButton.setVisibility(ApplicationPS.getInstance().getPMSSettings() != null ? View.VISIBLE : View.GONE);
        showChoices.onChanged(null);
        ApplicationPS.getInstance().getConfigMLD().observe(this, showChoices);
        if (!ApplicationPS.getInstance().hasConfigs()) ApplicationPS.getInstance().fetchConfigs(false);
        rentalButton.setOnClickListener(v -> signIn(true));
    }

    /**
     * Opens the sign-in dialog: a member's, or a rental guest's. A member signs in through the
     * club's identity provider instead when the configuration names an authenticator.
     */
    public void signIn(boolean isRental) {
        ExternalIdentityAuthenticatorConfig authConfig = ExternalIdentityAuthenticatorConfig.tryFromConfig();
        if (!isRental && authConfig != null && authConfig.authenticator != null) {
            AuthenticationManager.getInstance().login(this, LoginViewMode.DEFAULT);
            return;
        }
        openLogin(isRental);
    }

    private void openLogin(boolean isRental) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra(LoginActivity.IS_RENTAL_MODE, isRental);
        startActivityForResult(intent, SIGN_IN_REQUEST);
    }

    /** The end of AuthenticationManager.login: home once the provider signed the member in, else the dialog. */
    @Override
    public void login(LoginViewMode mode, ExternalIdentityAuthenticatorBase authenticator) {
        if (authenticator == null) {
            openLogin(mode == LoginViewMode.RENTAL);
            return;
        }
        endProgress();
        openHome();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SIGN_IN_REQUEST && resultCode == LoginActivity.CLIENT_ASSOCIATION_LOGIN_SUCCESS) {
            // a member without a club yet picks one of their associated clubs, which becomes theirs
            startActivityForResult(new Intent(this, AssociatedClientsActivity.class)
                    .putExtra("ac_title_key", getString(R.string.welcome_choose_club)), CHOOSE_CLUB_REQUEST);
        } else if ((requestCode == SIGN_IN_REQUEST && resultCode == LoginActivity.DEFAULT_LOGIN_SUCCESS)
                || (requestCode == CHOOSE_CLUB_REQUEST && resultCode == RESULT_OK)) {
            openHome();
        }
    }

    /**
     * Home, once the club has matched this device against what was shared with the member: a
     * match is stored as "fingerprint_response", which home opens instead of its usual start.
     */
    private void openHome() {
        Map<String, String> device = new HashMap<>();
        device.put("device", Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
        Common.getRetrofit(this).create(ShareMobileKeyService.class).matchFingerprint(Common.getMemberID(this), device)
                .enqueue(new Callback<FingerprintMatchResponse>() {
                    @Override
                    public void onResponse(Call<FingerprintMatchResponse> call, Response<FingerprintMatchResponse> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().matchType != null) {
                            Common.getSecurePreferences(WelcomeActivity.this).put("fingerprint_response", new Gson().toJson(response.body()));
                        }
                        startHome();
                    }

                    @Override
                    public void onFailure(Call<FingerprintMatchResponse> call, Throwable t) {
                        startHome();
                    }
                });
    }

    /** Home, after a sign-in: it shows the prompts of a sign-in. */
    private void startHome() {
        startActivity(new Intent(this, HomeActivity.class).putExtra(HomeActivity.FROM_LOGIN_KEY, true));
        finish();
    }
}

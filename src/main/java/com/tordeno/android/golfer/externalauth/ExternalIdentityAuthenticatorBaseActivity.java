package com.tordeno.android.golfer.externalauth;

import android.content.Intent;

import com.tordeno.android.golfer.login.LoginViewMode;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.widget.ProgressDialogActivity;

/**
 * A screen from which AuthenticationManager signs the member in through an external identity
 * provider: it hands the provider's activity result back to AuthenticationManager, and finishes
 * the sign-in in login().
 */
public abstract class ExternalIdentityAuthenticatorBaseActivity extends ProgressDialogActivity {

    /**
     * The sign-in's last step: with an authenticator the member is signed in through it; without
     * one (no external provider, or another mode) the screen runs its own sign-in for mode.
     */
    public abstract void login(LoginViewMode mode, ExternalIdentityAuthenticatorBase authenticator);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Integer authRequestCode = AuthenticationManager.getInstance().getAuthRequestCode();
        if (authRequestCode != null && authRequestCode == requestCode) {
            AuthenticationManager.getInstance().callbackReceived(data, requestCode);
        }
    }
}

/*
 * Process-wide singleton that sends login, sign-out, silent re-login and redirect events to an
 * external identity authenticator picked once from configuration. If none could be built, login
 * goes straight to the activity, signout reports success, and URL events show an error. A
 * successful interactive login saves the golfer's identifiers in SecurePreferences, then waits on
 * two LiveData values in turn, app context and then configs, before starting mobile keys and
 * finishing login on the activity; an error at any step shows a dialog that signs out. A
 * loginInitiated flag blocks overlapping logins until a listener callback clears it.
 */
package com.tordeno.android.util;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorConfig;
import com.tordeno.android.golfer.externalauth.ExternalLoginGolferResponse;
import com.tordeno.android.golfer.externalauth.microsoft.MicrosoftIdentityAuthenticator;
import com.tordeno.android.golfer.externalauth.openid.OpenIdIdentityAuthenticator;
import com.tordeno.android.golfer.login.LoginViewMode;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.lang.ref.WeakReference;

public class AuthenticationManager {
    private static final String TAG = "AuthenticationManager";
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AuthenticationManager authenticationManager;
    /**
     * Stays null when config is missing, names no known kind, or construction throws; every public
     * method checks it first.
     */
    private ExternalIdentityAuthenticatorBase authenticator;
    /**
     * Set when an external login starts and cleared by the cancel, result and error callbacks.
     */
    private boolean loginInitiated;

    public static AuthenticationManager getInstance() {
        if (authenticationManager == null) {
            authenticationManager = new AuthenticationManager();
        }
        return authenticationManager;
    }

    //region AuthenticationDelegate Interface
    private AuthenticationManager() {
        // Only the two listed kinds build an authenticator; any other value leaves the field at
        // its default null.
        ExternalIdentityAuthenticatorConfig authConfig = ExternalIdentityAuthenticatorConfig.tryFromConfig();
        if (authConfig == null || authConfig.authenticator == null) {
            authenticator = null;
            return;
        }

        try {
            switch (authConfig.authenticator) {
                case MICROSOFT:
                    authenticator = new MicrosoftIdentityAuthenticator(authConfig.clientId, authConfig.authority, authConfig.scopes);
                    break;
                case OPENID:
                    authenticator = new OpenIdIdentityAuthenticator(authConfig);
                    break;
            }
        } catch (Exception e) {
            authenticator = null;
        }
    }

    /**
     * Non-default view modes and a missing authenticator skip the external flow and pass a null
     * authenticator to the activity. A second call while a flow is pending returns without doing
     * anything.
     */
    public void login(final ExternalIdentityAuthenticatorBaseActivity activity, LoginViewMode mode) {
        if (mode != LoginViewMode.DEFAULT || !authenticatorIsValid()) {
            activity.login(mode, null);
            return;
        }

        if (loginInitiated) return;
        loginInitiated = true;

        authenticator.beginLogin(activity, new ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginListener() {
            @Override
            public void onLoginInitiating(boolean isInitiating) {
                if (isInitiating)
                    activity.startProgress("Loading...");
                else
                    activity.endProgress();
            }

            @Override
            public void onLoginCanceled() {
                loginInitiated = false;
                activity.endProgress();
            }

            @Override
            public void onLogin(@Nullable final ExternalLoginGolferResponse response) {
                // Cleared before the response is handled, so the user can retry after any of the
                // error paths below.
                loginInitiated = false;
                if (response != null) {
                    // Stores golfer_id, salt and group_list from the response for later sessions.
                    SecurePreferences sp = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", Common.SECURE_PREFERENCES_PASSPHRASE, true);
                    sp.put( "golfer_id", response.golferId);
                    sp.put( "salt", response.salt);
                    sp.put( "group_list", response.groupList);


                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationPS.getInstance());
                    mFirebaseAnalytics.setUserId(response.golferId);
                    MemberState.refresh(ApplicationPS.getInstance(), null);
                    ApplicationPS.forceUpdatePushToken();

                    // The observer is tied to the activity's lifecycle; any status other than
                    // SUCCESS or ERROR is ignored, so it keeps waiting for a final result.
                    ApplicationPS.sharedInstance.fetchAppContext(AppContext.Request.Type.EVERYTHING);
                    ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(activity, appContextResource -> {
                        switch (appContextResource.status) {
                            case SUCCESS:
                                ApplicationPS.sharedInstance.fetchConfigs(true);
                                ApplicationPS.sharedInstance.getConfigMLD().observe(activity, configResource -> {
                                    switch (configResource.status) {
                                        case SUCCESS:
                                            // Removing both observers first stops later emissions
                                            // of either LiveData from starting mobile keys or
                                            // finishing login a second time.
                                            clearObservers(activity);
                                            // once the club's configuration is in: it names the mobile-key provider
                                            MobileKeysManager.start();
                                            activity.login(LoginViewMode.DEFAULT, authenticator);
                                            break;
                                        case ERROR:
                                            errorSignOut(activity);
                                            break;
                                    }
                                });
                                break;
                            case ERROR:
                                errorSignOut(activity);
                                break;
                        }
                    });
                } else {
                    errorSignOut(activity);
                }
            }

            @Override
            public void onLoginError(ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error, @Nullable String message) {
                loginInitiated = false;
                activity.endProgress();
                // USER_ACTION errors end the progress without a dialog.
                if (error == ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError.USER_ACTION) return;
                // A message from the authenticator takes precedence over the generic mapped text.
                String errorMessage = message != null ? message : getErrorMessage(error);
                showErrorDialog(activity, errorMessage, null);
            }
        });
    }

    /**
     * Forwards activity-result data to the authenticator; does nothing without one.
     */
    public void callbackReceived(Object params, Integer requestCode) {
        if (authenticatorIsValid()) {
            authenticator.callbackReceived(params, requestCode);
        }
    }

    public void signout(ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorSignoutListener callback) {
        // With no external authenticator there is no session to end, so the callback is told
        // sign-out succeeded with a null second argument.
        if (authenticator == null) {
            if (callback != null)
                callback.onSignout(true, null);
            return;
        }

        if (authenticatorIsValid()) {
            authenticator.signout(callback);
        }
    }

    /**
     * Refreshes the external session silently; if it now belongs to a different golfer than the
     * stored id, the app signs out. A null response changes nothing.
     */
    public void persistLogin(final Activity activity, final String persistGolferId) {
        if (!authenticatorIsValid()) return;
        authenticator.persistLogin(new ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorSilentLoginListener() {
            @Override
            public void onSilentLoginWithGolfer(@Nullable ExternalLoginGolferResponse response) {
                // if our golfer id changed (could have changed accounts in external auth provider)
                // we need to log out and back in
                if (response != null && !response.golferId.equals(persistGolferId)) {
                    LauncherFactory.signout(activity);
                }
            }

            @Override
            public void onSilentLoginError(ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error) {
                showErrorDialog(activity, getErrorMessage(error), null);
            }
        });
    }

    public void handleOpenUrlEvent(ProgressDialogActivity activity, String url) {
        if (authenticatorIsValid()) {
            authenticator.handleOpenUrlEvent(new WeakReference<>(activity), url);
        } else {
            showErrorDialog(activity, StringUtilKt.getLocalizableString(R.string.auth_authenticator_error), null);
        }
    }

    /**
     * Returns null when no authenticator exists, so callers must handle a missing request code.
     */
    public Integer getAuthRequestCode() {
        return authenticatorIsValid() ? authenticator.authRequestCode : null;
    }
    //endregion

    //region Private Methods
    private boolean authenticatorIsValid() {
        return authenticator != null;
    }

    /**
     * Maps two specific error kinds to their own strings; every other kind gets the generic login
     * error text.
     */
    private String getErrorMessage(ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error) {
        if (error == ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError.UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER)
            return StringUtilKt.getLocalizableString(R.string.auth_no_match);

        if (error == ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR)
            return StringUtilKt.getLocalizableString(R.string.auth_external_error_account);

        return StringUtilKt.getLocalizableString(R.string.auth_login_error);
    }

    private void showErrorDialog(Activity activity, String message, final Runnable okHandler) {
        Common.showAlertDialog(activity, "Error", message, "OK", okHandler, null);
    }

    /**
     * Used by every failure in the post-login chain; pressing OK signs out with no callback,
     * undoing the half-finished login.
     */
    private void errorSignOut(ExternalIdentityAuthenticatorBaseActivity activity){
        clearObservers(activity);
        activity.endProgress();
        showErrorDialog(
                activity,
                "Sorry, something went wrong while attempting to sign in. Please try again",
                () -> AuthenticationManager.this.signout(null)
        );
    }

    /**
     * Removes every observer the activity holds on both LiveData objects, not only the ones added
     * by login.
     */
    private void clearObservers(LifecycleOwner activity) {
        if(activity != null) {
            ApplicationPS.sharedInstance.getAppContextResourceMLD().removeObservers(activity);
            ApplicationPS.sharedInstance.getConfigMLD().removeObservers(activity);
        }
    }
    //endregion
}

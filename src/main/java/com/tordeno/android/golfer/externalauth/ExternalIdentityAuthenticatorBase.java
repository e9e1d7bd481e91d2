/*
 * Defines the common shape of an external sign-in provider: a base class whose login, callback,
 * URL, sign-out and silent-login methods are all empty here, plus the listener interfaces and
 * error enum those methods report through. A caller starts with beginLogin and hears back through
 * the login listener. Sign-out and persistLogin each take their own listener. The optional request
 * code is kept so incoming callback or activity results can be matched to the request.
 */
package com.tordeno.android.golfer.externalauth;

import com.tordeno.android.widget.ProgressDialogActivity;

import java.lang.ref.WeakReference;

public class ExternalIdentityAuthenticatorBase {

    /**
     * Stays null when the no-argument constructor is used; only the int constructor sets it.
     */
    public Integer authRequestCode = null;

    /**
     * Callbacks for an interactive login: success with the matched golfer, cancel, failure with an
     * error kind and message, and a flag for when initiation starts or stops.
     */
    public interface ExternalIdentityAuthenticatorLoginListener {
        void onLogin(ExternalLoginGolferResponse golferResponse);
        void onLoginCanceled();
        void onLoginError(ExternalIdentityAuthenticatorLoginError error, String errorMessage);
        void onLoginInitiating(boolean initiating);
    }

    /**
     * Error kinds passed to onLoginError and onSilentLoginError.
     */
    public enum ExternalIdentityAuthenticatorLoginError {
        INTERNAL_LOGIN_ERROR,
        UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER,
        EXTERNAL_ERROR,
        USER_ACTION
    }

    public ExternalIdentityAuthenticatorBase() {}

    public ExternalIdentityAuthenticatorBase(int authenticatorRequestCode) {
        this.authRequestCode = authenticatorRequestCode;
    }

    /**
     * Empty in this class, so calling it on a plain base instance has no effect.
     */
    public void handleOpenUrlEvent(WeakReference<ProgressDialogActivity> activity, String url) {
    }

    /**
     * Empty here; the request code is boxed, so callers may pass null.
     */
    public void callbackReceived(Object callbackData, Integer requestCode) {
    }

    /**
     * No-op in the base, so the listener is never called unless an override calls it.
     */
    public void beginLogin(ExternalIdentityAuthenticatorBaseActivity activity,
                           ExternalIdentityAuthenticatorLoginListener listener) {
    }

    // Signout from the authenticator
    public interface ExternalIdentityAuthenticatorSignoutListener {
        void onSignout(boolean successful, String errorResponse);
    }
    /**
     * Empty in the base; the listener is not called.
     */
    public void signout(ExternalIdentityAuthenticatorSignoutListener listener) {
    }


    // Silently persist any existing login with the authenticator
    public interface ExternalIdentityAuthenticatorSilentLoginListener {
        void onSilentLoginWithGolfer(ExternalLoginGolferResponse golferResponse);
        void onSilentLoginError(ExternalIdentityAuthenticatorLoginError error);
    }
    /**
     * Empty in the base; neither silent-login callback fires.
     */
    public void persistLogin(ExternalIdentityAuthenticatorSilentLoginListener listener) {
    }
}

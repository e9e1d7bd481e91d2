/*
 * Runs OpenID Connect login, single sign-on URL opening and sign-out through AppAuth, keeping one
 * AuthState that is written to preferences after each change. beginLogin and handleOpenUrlEvent
 * first call setupAuthorization, which reuses the stored service configuration or fetches the
 * discovery document, and then send an authorization request to the browser. The result Intent
 * comes back through callbackReceived, which parses it into the AuthState and exchanges the code
 * for tokens. The flow then either posts the access token to the golfer login endpoint or opens
 * the requested URL in a custom tab. Listener fields hold the caller of the current flow, and
 * authError reports to whichever one is set.
 */
package com.tordeno.android.golfer.externalauth.openid

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.api.ApiManager
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginListener
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorSignoutListener
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorConfig
import com.tordeno.android.golfer.externalauth.ExternalLoginGolferRequest
import com.tordeno.android.golfer.externalauth.ExternalLoginGolferResponse
import com.tordeno.android.util.Common
import com.tordeno.android.util.getLocalizableString
import com.tordeno.android.util.isStringValid
import com.tordeno.android.util.removeFromPreferences
import com.tordeno.android.util.storeStringIntoPreferences
import com.tordeno.android.util.stringFromPreferences
import com.tordeno.android.util.PromptUtil
import com.tordeno.android.widget.ProgressDialogActivity

import java.lang.ref.WeakReference

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.DefaultConnectionBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Preferences key for the serialized AuthState: read in init, rewritten by each updateAuthState
 * and by the fresh-token callback, and removed by a successful finalizeSignout.
 */
private const val STORAGE_KEY_AUTHSTATE = "auth_state_preferences"

/**
 * The base class is given LOGIN's request code, 201.
 */
open class OpenIdIdentityAuthenticator(val config: ExternalIdentityAuthenticatorConfig) : ExternalIdentityAuthenticatorBase(Action.LOGIN.requestCode) {
    /**
     * uriHost becomes the host of the callback URI built by getCallbackUri and is read back from
     * the response to route it. requestCode tags the activity result or PendingIntent of each
     * flow.
     */
    enum class Action(val uriHost: String, val requestCode: Int) {
        LOGIN("login", 201),
        SSO("sso", 202),
        SIGN_OUT("sign_out", 203),
        UNKNOWN("", 0);

        companion object {
            /**
             * Only the login and sso hosts are matched; sign_out and any other host give UNKNOWN.
             * Sign-out results are recognized through EndSessionResponse in
             * handleResponseFromIntent instead.
             */
            fun getActionFromHost(host: String): Action {
                return when(host) {
                    LOGIN.uriHost -> LOGIN
                    SSO.uriHost -> SSO
                    else -> UNKNOWN
                }
            }
        }
    }

    /**
     * Set when a flow starts and cleared once a result or error has been delivered, so each
     * listener hears from a flow at most once.
     */
    private var loginListener: ExternalIdentityAuthenticatorLoginListener? = null
    private var signoutListener: ExternalIdentityAuthenticatorSignoutListener? = null

    /**
     * Holds the service configuration, the last authorization response or exception, and the
     * tokens. It stays null until init restores it or setupAuthorization stores a fetched
     * configuration.
     */
    private var authState: AuthState? = null

    /**
     * Constructed once on first read, so all calls and flows share the same instance.
     */
    private val authService: AuthorizationService by lazy {
        AuthorizationService(ApplicationPS.getInstance(), AppAuthConfiguration.Builder()
            .setConnectionBuilder(DefaultConnectionBuilder.INSTANCE)
            .build())
    }

    /**
     * Carries a setupAuthorization failure to its completion, which unpacks it into authError.
     */
    data class AuthorizationError(
        val error: ExternalIdentityAuthenticatorLoginError,
        val exception: AuthorizationException?,
        val message: String?,
    )

    /**
     * Retrofit endpoint that posts the access token and client ID and returns the matching golfer.
     */
    interface OpenIdService {
        @POST("golfers/oidc/login")
        fun getGolfer(@Body request: ExternalLoginGolferRequest): Call<ExternalLoginGolferResponse>
    }

    private val openIdService: OpenIdService = ApiManager.createService(ApplicationPS.getInstance(), OpenIdService::class.java, false, false)

    /**
     * If the stored JSON cannot be parsed, the exception is only printed and authState stays null,
     * so the next flow fetches the discovery document again.
     */
    init {
        try {
            val serializedAuthState = stringFromPreferences(STORAGE_KEY_AUTHSTATE)
            if (serializedAuthState != null) {
                authState = AuthState.jsonDeserialize(serializedAuthState)
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * The listener is stored before the activity check, so the internal error for a null activity
     * still reaches it. onLoginInitiating(true) is sent before the asynchronous configuration
     * lookup starts.
     */
    override fun beginLogin(activity: ExternalIdentityAuthenticatorBaseActivity?, listener: ExternalIdentityAuthenticatorLoginListener?) {
        loginListener = listener
        if (activity != null) {
            listener?.onLoginInitiating(true)
            setupAuthorization { configuration, error ->
                if (configuration != null) {
                    val authRequest = buildAuthRequest(configuration, Action.LOGIN)
                    val authIntent = authService.getAuthorizationRequestIntent(authRequest)
                    // Launched with request code 201, the LOGIN action's code. The callback URI
                    // host is login, which callbackReceived later maps back to LOGIN.
                    activity.startActivityForResult(authIntent, Action.LOGIN.requestCode)
                } else {
                    // A null error type falls back to EXTERNAL_ERROR inside authError.
                    authError(error?.error, error?.exception, error?.message)
                }
            }
        } else {
            authError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR)
        }
    }

    /**
     * The host is held weakly and re-read with get() at each use, so progress calls are skipped if
     * the activity has gone.
     */
    override fun handleOpenUrlEvent(host: WeakReference<ProgressDialogActivity>, url: String) {
        host.get()?.startProgress()
        // Builds an SSO request whose callback URI carries the URL as its redirect query
        // parameter. The browser result is delivered to OpenIdResponseHandlerActivity through a
        // PendingIntent with the SSO request code, 202.
        val authCompletion: (AuthorizationServiceConfiguration?, AuthorizationError?) -> Unit = { configuration, error ->
            if (configuration != null) {
                val authRequest = buildAuthRequest(configuration, Action.SSO, url)
                host.get()?.endProgress()
                authService.performAuthorizationRequest(authRequest, PendingIntent.getActivity(host.get(), Action.SSO.requestCode, Intent(host.get(), OpenIdResponseHandlerActivity::class.java), PendingIntent.FLAG_MUTABLE))
            } else {
                host.get()?.endProgress()
                authError(error?.error, error?.exception, error?.message)
            }
        }

        // With valid tokens the URL is opened directly; otherwise the user is sent through authorization first.
        val freshTokensCompletion = { accessToken: String?, idToken: String?, error: AuthorizationException? ->
            authState?.let { storeStringIntoPreferences(STORAGE_KEY_AUTHSTATE, it.jsonSerializeString()) }
            if (error != null || accessToken.isNullOrEmpty() || idToken.isNullOrEmpty()) {
                // Any token error, or a missing access or ID token, falls back to full
                // authorization. That path reuses the stored configuration when one exists.
                setupAuthorization(authCompletion)
            } else {
                host.get()?.endProgress()
                openUrlEvent(Uri.parse(url))
            }
        }

        // A local copy is needed because authState is a mutable property and cannot be smart-cast.
        val currentAuthState = authState
        if (currentAuthState != null) {
            currentAuthState.performActionWithFreshTokens(authService, freshTokensCompletion)
        } else {
            setupAuthorization(authCompletion)
        }
    }

    /**
     * A non-empty message takes priority over the action, so an error parsed from the Intent is
     * reported even when an action is present. The identifier argument is not used.
     */
    override fun callbackReceived(data: Any?, identifier: Int?) {
        if (data is Intent) {
            handleResponseFromIntent(data) { action, redirectUrl, message ->
                when {
                    isStringValid(message) -> authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = message)
                    else -> when (action) {
                        Action.LOGIN, Action.SSO -> continueAuthorizationFromCallback(action, redirectUrl)
                        Action.SIGN_OUT -> finalizeSignout(true)
                        else -> authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_mode_callback_error))
                    }
                }
            }
        } else {
            authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_mode_callback_error))
        }
    }

    /**
     * Without a stored AuthState there is no session to end at the provider, so sign-out reports
     * success at once.
     */
    override fun signout(listener: ExternalIdentityAuthenticatorSignoutListener?) {
        signoutListener = listener
        val currentAuthState = authState
        if (currentAuthState != null) {
            setupAuthorization { configuration, error ->
                if (configuration != null) {
                    val endSessionRequest = EndSessionRequest.Builder(configuration)
                        .setIdTokenHint(currentAuthState.idToken)
                        .setPostLogoutRedirectUri(getCallbackUri(Action.SIGN_OUT))
                        .build()
                    // The post-logout redirect uses the sign_out host with no redirect parameter.
                    // The result reaches OpenIdResponseHandlerActivity under request code 203.
                    authService.performEndSessionRequest(endSessionRequest, PendingIntent.getActivity(ApplicationPS.getInstance(), Action.SIGN_OUT.requestCode, Intent(ApplicationPS.getInstance(), OpenIdResponseHandlerActivity::class.java), PendingIntent.FLAG_MUTABLE))
                } else {
                    // A configuration failure reports sign-out as failed and keeps the stored
                    // state.
                    finalizeSignout(false, getLocalizableString(R.string.auth_signout_config_error))
                }
            }
        } else {
            finalizeSignout(true)
        }
    }

    /**
     * When no configuration is stored, the discovery document is fetched.
     * updateAuthState(configuration) then replaces authState with a new state holding only that
     * configuration, and the recursive call takes the cached branch. For example, on first launch
     * the flow goes fetch, store, recurse, and then completion(configuration, null).
     */
    private fun setupAuthorization(completion: (AuthorizationServiceConfiguration?, AuthorizationError?) -> Unit) {
        val currentAuthServiceConfiguration = authState?.authorizationServiceConfiguration
        if (currentAuthServiceConfiguration != null) {
            completion(currentAuthServiceConfiguration, null)
        } else {
            AuthorizationServiceConfiguration.fetchFromUrl(Uri.parse(config.discoveryUri)) { configuration, error ->
                if (configuration != null) {
                    updateAuthState(configuration)
                    setupAuthorization(completion)
                } else {
                    // A fetch failure reaches the completion as EXTERNAL_ERROR with AppAuth's
                    // exception attached.
                    completion(null, AuthorizationError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, error, null))
                }
            }
        }
    }

    /**
     * Relies on handleResponseFromIntent having already stored the AuthorizationResponse in
     * authState. redirectUrl is the redirect query parameter read from the original request's
     * callback URI.
     */
    private fun continueAuthorizationFromCallback(action: Action, redirectUrl: String? = null) {
        val currentAuthState = authState
        if (currentAuthState != null) {
            if (currentAuthState.authorizationServiceConfiguration != null) {
                if (currentAuthState.lastAuthorizationResponse != null && currentAuthState.authorizationException == null) {
                    val tokenExchangeRequest = currentAuthState.lastAuthorizationResponse!!.createTokenExchangeRequest()
                    // The token result, including an error, is stored before the branch. A failed
                    // exchange on LOGIN therefore reaches finalizeLogin, where isAuthorized fails
                    // and an unauthorized error is reported. SSO opens the redirect URL whatever
                    // the token outcome.
                    authService.performTokenRequest(tokenExchangeRequest) { tokenResponse, tokenError ->
                        updateAuthState(tokenResponse, tokenError)
                        when (action) {
                            Action.LOGIN -> finalizeLogin()
                            Action.SSO -> openUrlEvent(Uri.parse(redirectUrl))
                            else -> authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_mode_callback_error))
                        }
                    }
                } else if (currentAuthState.authorizationException != null) {
                    authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, exception = currentAuthState.authorizationException)
                } else {
                    // Reached when the state holds neither an authorization response nor an
                    // exception.
                    authError(ExternalIdentityAuthenticatorLoginError.USER_ACTION)
                }
            } else {
                authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_service_config_not_found))
            }
        } else {
            authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_process_not_completed))
        }
    }

    /**
     * Requires an authorized state with a non-empty access token before posting it. A successful
     * response with a body is passed to onLogin. An HTTP error or empty body becomes
     * UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER, and a transport failure becomes
     * INTERNAL_LOGIN_ERROR with the generic API message.
     */
    private fun finalizeLogin() {
        val currentAuthState = authState
        if (currentAuthState != null) {
            if (currentAuthState.isAuthorized) {
                val currentAccessToken = currentAuthState.accessToken
                if (!currentAccessToken.isNullOrEmpty()) {
                    val request = ExternalLoginGolferRequest(currentAuthState.accessToken, Common.getClientID(ApplicationPS.getInstance()))
                    openIdService.getGolfer(request).enqueue(object : Callback<ExternalLoginGolferResponse?> {
                        override fun onResponse(
                            call: Call<ExternalLoginGolferResponse?>,
                            response: Response<ExternalLoginGolferResponse?>
                        ) {
                            if (response.isSuccessful && response.body() != null) {
                                loginListener?.onLogin(response.body())
                                loginListener = null
                            } else {
                                authError(ExternalIdentityAuthenticatorLoginError.UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER)
                            }
                        }

                        override fun onFailure(call: Call<ExternalLoginGolferResponse?>, t: Throwable) {
                            authError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR, message = getLocalizableString(R.string.api_default_error_message))
                        }
                    })
                } else {
                    authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_user_unauthorized))
                }
            } else {
                authError(ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, message = getLocalizableString(R.string.auth_user_unauthorized))
            }
        } else {
            authError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR, message = getLocalizableString(R.string.auth_login_process_error))
        }
    }

    /**
     * Only a successful sign-out clears the in-memory and stored state. After a failure the tokens
     * stay, so a later sign-out can retry. The listener is told in both cases and then cleared.
     */
    private fun finalizeSignout(success: Boolean, message: String? = null) {
        if (success) {
            authState = null
            removeFromPreferences(STORAGE_KEY_AUTHSTATE)
        }

        signoutListener?.onSignout(success, message)
        signoutListener = null
    }

    /**
     * The custom tab is launched from the application's current activity, because this class holds
     * no activity of its own.
     */
    private fun openUrlEvent(uri: Uri?) {
        if (uri != null) {
            val customTabsIntent = authService.createCustomTabsIntentBuilder().build()
            customTabsIntent.launchUrl(ApplicationPS.getInstance().currentActivity, uri)
        } else {
            authError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR, message = getLocalizableString(R.string.auth_sso_url_error))
        }
    }

    /**
     * The exception's message wins over the message argument. For example, exception text "x" and
     * message "y" give "x" to the login listener. Routing goes to the login listener first, then
     * the sign-out listener, and otherwise to an error prompt. The sign-out branch passes only the
     * message argument, not the exception text.
     */
    private fun authError(error: ExternalIdentityAuthenticatorLoginError?, exception: AuthorizationException? = null, message: String? = null) {
        val errorMessage = exception?.message ?: message
        when {
            loginListener != null -> {
                loginListener?.onLoginError(error ?: ExternalIdentityAuthenticatorLoginError.EXTERNAL_ERROR, errorMessage)
                loginListener = null
            }
            signoutListener != null -> {
                signoutListener?.onSignout(false, message)
                signoutListener = null
            }
            else -> {
                val activity = ApplicationPS.getInstance().currentActivity
                PromptUtil.showErrorPrompt(activity, errorMessage
                    ?: getLocalizableString(R.string.default_error_message), getLocalizableString(R.string.prompt_back_button), null)
            }
        }
    }

    /**
     * Checks run in order: authorization exception, authorization response, end-session response.
     * The exception is stored in the state and also returned as a message, so callbackReceived
     * reports it directly. Any exception thrown while parsing the Intent is reported as an invalid
     * response.
     */
    private fun handleResponseFromIntent(intent: Intent, completion: (Action?, String?, String?) -> Unit) {
        try {
            val error = AuthorizationException.fromIntent(intent)
            if (error != null) {
                updateAuthState(exception = error)
                completion(null, null, error.message ?: getLocalizableString(R.string.auth_user_unauthorized))
            } else {
                val response =AuthorizationResponse.fromIntent(intent)
                when {
                    response != null -> {
                        updateAuthState(response = response)
                        // The action comes from the host of the redirect URI sent with the
                        // original request. The redirect parameter recovers the URL an SSO flow
                        // was asked to open.
                        completion(getActionFromAuthRequest(response.request), response.request.redirectUri.getQueryParameter("redirect"), null)
                    }
                    EndSessionResponse.fromIntent(intent) != null -> completion(Action.SIGN_OUT, null, null)
                    else -> completion(null, null, getLocalizableString(R.string.auth_unknown_response))
                }
            }
        } catch (e: Exception) {
            completion(null, null, getLocalizableString(R.string.auth_invalid_response))
        }
    }

    /**
     * Creates a new AuthState when none exists and otherwise updates the current one. Both
     * branches leave authState set before it is serialized.
     */
    private fun updateAuthState(response: AuthorizationResponse? = null, exception: AuthorizationException? = null) {
        val currentAuthState = authState
        when {
            currentAuthState == null -> authState = AuthState(response, exception)
            else -> authState?.update(response, exception)
        }

        val serializedAuthState = authState!!.jsonSerializeString()
        storeStringIntoPreferences(STORAGE_KEY_AUTHSTATE, serializedAuthState)
    }

    /**
     * Does nothing when there is no state, so a token response without a prior authorization is
     * not stored.
     */
    private fun updateAuthState(response: TokenResponse?, exception: AuthorizationException?) {
        val currentAuthState = authState
        if (currentAuthState != null) {
            currentAuthState.update(response, exception)
            val serializedAuthState = currentAuthState.jsonSerializeString()
            storeStringIntoPreferences(STORAGE_KEY_AUTHSTATE, serializedAuthState)
        }
    }

    /**
     * Replaces the whole state, discarding any earlier tokens or responses. It is only called when
     * no configuration was stored.
     */
    private fun updateAuthState(configuration: AuthorizationServiceConfiguration) {
        val newAuthState = AuthState(configuration)
        authState = newAuthState
        val serializedAuthState = newAuthState.jsonSerializeString()
        storeStringIntoPreferences(STORAGE_KEY_AUTHSTATE, serializedAuthState)
    }

    /**
     * Requests the authorization-code response type. Scopes are joined with spaces, so ["openid",
     * "profile"] becomes "openid profile".
     */
    private fun buildAuthRequest(configuration: AuthorizationServiceConfiguration, action: Action, redirectUri: String? = null): AuthorizationRequest {
        val builder =  AuthorizationRequest.Builder(configuration, config.clientId, ResponseTypeValues.CODE, getCallbackUri(action, redirectUri))
        builder.setScope(config.scopes.joinToString(" "))
        return builder.build()
    }

    // The action is encoded as the callback URI host so the response can be routed back to it.
    private fun getCallbackUri(action: Action, redirectUrl: String? = null): Uri {
        val uriBuilder = Uri.Builder()
            .scheme(getLocalizableString(R.string.open_id_connect_scheme))
            .authority(action.uriHost)

        if (isStringValid(redirectUrl)) {
            uriBuilder.appendQueryParameter("redirect", redirectUrl!!)
        }

        return uriBuilder.build()
    }

    /**
     * A redirect URI without a host maps to UNKNOWN, which callbackReceived reports as a callback
     * error.
     */
    private fun getActionFromAuthRequest(request: AuthorizationRequest): Action {
        return when {
            request.redirectUri.host != null -> Action.getActionFromHost(request.redirectUri.host!!)
            else -> Action.UNKNOWN
        }
    }

}

/*
 * Builds the external sign-in settings from the app's "ExternalAuthenticatorConfig" dictionary.
 * The stored JSONObject is turned back into JSON text, and Gson fills the public fields by their
 * serialized names. A missing dictionary or a null parse result is logged and returned as null, so
 * callers must check for null before reading any field.
 */
package com.tordeno.android.golfer.externalauth;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;

import org.json.JSONObject;

public class ExternalIdentityAuthenticatorConfig {
    private static String TAG = ExternalIdentityAuthenticatorConfig.class.getName();

    /**
     * Returns null in two cases, with a different log line for each: the dictionary is absent, or
     * Gson yields no object.
     */
    public static ExternalIdentityAuthenticatorConfig tryFromConfig() {
        Gson gson = new Gson();
        JSONObject config = ApplicationPS.getInstance().getDictionary("ExternalAuthenticatorConfig");
        if (config == null) {
            Log.e(TAG, "Missing authenticator config.");
            return null;
        }

        // The JSONObject is serialized to text only so Gson can bind it through the
        // @SerializedName keys below; keys with no matching field are ignored.
        ExternalIdentityAuthenticatorConfig authConfig = gson.fromJson(config.toString(), ExternalIdentityAuthenticatorConfig.class);
        if (authConfig == null) {
            Log.e(TAG, "Authenticator provided is not supported.");
            return null;
        }

        return authConfig;
    }

    /**
     * Only the JSON strings "microsoft" and "openid" map to constants; for any other string,
     * Gson's enum handling leaves the authenticator field null instead of failing.
     */
    public enum Authenticator {
        @SerializedName("microsoft") MICROSOFT,
        @SerializedName("openid")    OPENID
    }

    @SerializedName("authenticator")
    public Authenticator authenticator;

    @SerializedName("authority")
    public String authority;

    @SerializedName("discoveryUri")
    public String discoveryUri;

    @SerializedName("clientId")
    public String clientId;

    /**
     * Bound from a JSON array of strings; the field stays null when the key is absent.
     */
    @SerializedName("scopes")
    public String[] scopes;

    @SerializedName("redirectUri")
    public String redirectUri;
}

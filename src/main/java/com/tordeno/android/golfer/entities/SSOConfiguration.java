package com.tordeno.android.golfer.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.SSOCredentialsFragment;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * How the in-app browser signs the member in to a site: the configuration dictionary under the
 * given key ("PacesetterWebViewSSOConfig" when none is given) lists, as regular expressions, the
 * site's login page URLs ("loginPageUrls"), the URLs of its login process ("loginProcessUrls") and
 * the alert messages that need no answer ("bypassPopupMessages"); it gives the script that fills in
 * and submits the login form ("loginJavascript", with {{username}} and {{password}}), a script to
 * run on each loaded page ("onDidLoadJavascript"), a user agent ("userAgent") and the texts of the
 * credentials form. The member's credentials for the site are kept per key in secure preferences.
 */
public class SSOConfiguration implements Parcelable {

    public static final String DEFAULT_CONFIG_KEY = "PacesetterWebViewSSOConfig";

    public interface GenerateJavascriptCallbacks {
        void javascriptCreated(String javascript);

        void collectCredentials(CollectCredentialsCallbacks callbacks);
    }

    public interface CollectCredentialsCallbacks {
        void credentialsSet(String username, String password);
    }

    private final String key;
    private final JSONObject config;
    private boolean lastCredsInvalid;

    /** Throws when the club has no such configuration. */
    public SSOConfiguration(String key) {
        this.key = key != null ? key : DEFAULT_CONFIG_KEY;
        this.config = ApplicationPS.sharedInstance.getDictionary(this.key);
        if (config == null) {
            throw new IllegalArgumentException("No SSO configuration under " + this.key);
        }
    }

    protected SSOConfiguration(Parcel in) {
        key = in.readString();
        try {
            config = new JSONObject(in.readString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        lastCredsInvalid = in.readInt() != 0;
    }

    public boolean isUrlLoginPage(String url) {
        return matchesAny("loginPageUrls", url);
    }

    public boolean isUrlLoginProcess(String url) {
        return matchesAny("loginProcessUrls", url);
    }

    public boolean shouldBypassPopup(String message) {
        return matchesAny("bypassPopupMessages", message);
    }

    private boolean matchesAny(String name, String text) {
        JSONArray patterns = config.optJSONArray(name);
        if (text == null || patterns == null) return false;
        for (int i = 0; i < patterns.length(); i++) {
            if (Pattern.compile(patterns.optString(i)).matcher(text).find()) return true;
        }
        return false;
    }

    public String getOnDidLoadJavascript() {
        return config.optString("onDidLoadJavascript", null);
    }

    public String getUserAgent() {
        return config.optString("userAgent", null);
    }

    /**
     * Hands the login script with the stored credentials to the callbacks, or, when none are
     * stored, asks the callbacks to collect them first.
     */
    public void generateJavascript(Context context, GenerateJavascriptCallbacks callbacks) {
        SecurePreferences preferences = preferences(context);
        String username = preferences.getString(SSOCredentialsFragment.SECURED_PREFS_USERNAME_KEY + "_" + key);
        String password = preferences.getString(SSOCredentialsFragment.SECURED_PREFS_PASSWORD_KEY + "_" + key);
        if (Common.isStringValid(username) && Common.isStringValid(password)) {
            callbacks.javascriptCreated(loginJavascript(username, password));
        } else {
            callbacks.collectCredentials((user, pass) -> callbacks.javascriptCreated(loginJavascript(user, pass)));
        }
    }

    private String loginJavascript(String username, String password) {
        return config.optString("loginJavascript")
                .replace("{{username}}", JSONObject.quote(username))
                .replace("{{password}}", JSONObject.quote(password));
    }

    public void saveCredentials(Context context, String username, String password) {
        SecurePreferences preferences = preferences(context);
        preferences.put(SSOCredentialsFragment.SECURED_PREFS_USERNAME_KEY + "_" + key, username);
        preferences.put(SSOCredentialsFragment.SECURED_PREFS_PASSWORD_KEY + "_" + key, password);
        lastCredsInvalid = false;
    }

    /** The site refused the stored credentials: forget the password and say so on the form. */
    public void invalidateCredentials(Context context) {
        preferences(context).put(SSOCredentialsFragment.SECURED_PREFS_PASSWORD_KEY + "_" + key, null);
        lastCredsInvalid = true;
    }

    private static SecurePreferences preferences(Context context) {
        return new SecurePreferences(context, SSOCredentialsFragment.SECURED_PREFS_FILE_NAME, Common.SECURE_PREFERENCES_PASSPHRASE, true);
    }

    public boolean getLastCredsInvalid() {
        return lastCredsInvalid;
    }

    public String getLogoImageName() {
        return config.optString("logoImageName");
    }

    public String getDisclaimerText() {
        return config.optString("disclaimerText");
    }

    public String getUsernameTextFieldPlaceholder() {
        return config.optString("usernamePlaceholder", "Username");
    }

    public String getPasswordTextFieldPlaceholder() {
        return config.optString("passwordPlaceholder", "Password");
    }

    public String getCredsInvalidText() {
        return config.optString("credentialsInvalidText", "The username or password was not accepted. Please try again.");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(config.toString());
        dest.writeInt(lastCredsInvalid ? 1 : 0);
    }

    public static final Creator<SSOConfiguration> CREATOR = new Creator<SSOConfiguration>() {
        @Override
        public SSOConfiguration createFromParcel(Parcel in) {
            return new SSOConfiguration(in);
        }

        @Override
        public SSOConfiguration[] newArray(int size) {
            return new SSOConfiguration[size];
        }
    };
}

/*
 * On first use the constructor creates a random secret for this installation and keeps it in the
 * private "biometric-credentials" preferences. It then opens a SecurePreferences of the same name
 * with that secret. The credential methods read and write the "username" and "password" entries
 * through that store. deviceSupportsBiometrics and presentBiometricPrompt share one authenticator
 * setting, so the check and the prompt agree.
 */
package com.tordeno.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.golfer.R;

import java.security.SecureRandom;

/**
 * Keeps one username and password on the device for signing in with biometrics. They are stored
 * encrypted (SecurePreferences, under a secret made for this installation) and LoginActivity reads
 * them only after the biometric prompt succeeds.
 */
public class BiometricCredentialManager {

    private static final String STORE = "biometric-credentials";
    private static final String SECRET = "installation_secret";
    /**
     * BIOMETRIC_WEAK accepts class 2 biometrics and anything stronger, and it is used both for the
     * check and for the prompt.
     */
    private static final int AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK;

    public static class Credential {
        public final String username;
        public final String password;

        public Credential(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    private final Activity activity;
    private final SecurePreferences store;

    public BiometricCredentialManager(Activity activity) {
        this.activity = activity;
        SharedPreferences plain = activity.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String secret = plain.getString(SECRET, null);
        // Only the first construction creates the secret; later ones reuse the stored value, so
        // the store is opened with the same secret every time.
        if (secret == null) {
            // 32 random bytes encode with Base64 NO_WRAP to a 44-character string with no line
            // break.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // apply() writes in the background, but the value is already in hand for the store
            // opened below.
            plain.edit().putString(SECRET, secret).apply();
        }
        store = new SecurePreferences(activity, STORE, secret, true);
    }

    /**
     * Any result other than BIOMETRIC_SUCCESS, such as no hardware or nothing enrolled, returns
     * false.
     */
    public boolean deviceSupportsBiometrics() {
        return BiometricManager.from(activity).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * A half-saved credential, with only one of the two entries present, counts as none.
     */
    public boolean credentialExists() {
        return store.getString("username") != null && store.getString("password") != null;
    }

    /** The saved credential, or null when there is none. */
    public Credential retrieveSavedCredential() {
        return credentialExists() ? new Credential(store.getString("username"), store.getString("password")) : null;
    }

    /**
     * The two entries are written by separate calls, username first.
     */
    public void saveCredential(Credential credential) {
        store.put("username", credential.username);
        store.put("password", credential.password);
    }

    /**
     * Nulls are written to both entries, so credentialExists afterwards depends on the reads
     * returning null.
     */
    public void deleteSavedCredential() {
        store.put("username", null);
        store.put("password", null);
    }

    /** Asks for the member's biometrics; callback hears the outcome on the main thread. */
    public void presentBiometricPrompt(FragmentActivity activity, BiometricPrompt.AuthenticationCallback callback) {
        // Without device credentials among the allowed authenticators, the androidx builder
        // requires negative button text, or build() throws.
        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.biometric_prompt_title))
                .setNegativeButtonText(activity.getString(R.string.cancel))
                .setAllowedAuthenticators(AUTHENTICATORS)
                .build();
        // The prompt attaches to the FragmentActivity passed in, not to the field, and its
        // callbacks run on the main executor.
        new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), callback).authenticate(promptInfo);
    }
}

/*
 * Saves a credential, then checks the stored preferences hold neither the username nor the
 * password in plain text. A fresh manager must read the password back, and after deletion a fresh
 * manager must find nothing.
 */
package com.tordeno.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.tordeno.android.golfer.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiometricCredentialManagerTest {

    @Test
    public void theCredentialIsKeptEncryptedUntilDeleted() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        new BiometricCredentialManager(activity).saveCredential(new BiometricCredentialManager.Credential("jsmith", "Birdie2024"));

        // getAll().toString() flattens every stored key and value into one string for the
        // plain-text search.
        String file = activity.getSharedPreferences("biometric-credentials", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(file.contains("Birdie2024") || file.contains("jsmith"));
        // A new manager instance shows the credential is read back from storage rather than held
        // by the instance that saved it.
        BiometricCredentialManager manager = new BiometricCredentialManager(activity);
        assertEquals("Birdie2024", manager.retrieveSavedCredential().password);

        manager.deleteSavedCredential();
        assertNull(new BiometricCredentialManager(activity).retrieveSavedCredential());
    }
}

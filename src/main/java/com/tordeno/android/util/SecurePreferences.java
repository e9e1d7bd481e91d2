/*
 * Wraps a private SharedPreferences file so each string value is stored as Base64 of a random
 * 12-byte IV followed by its AES-GCM ciphertext and tag, under a key that is the SHA-256 hash of
 * the passphrase. When encryptKeys is set, each name is replaced by a Base64 HMAC-SHA256 of it
 * under the same key, so later lookups of that name still find the entry. put removes the entry on
 * null.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are encrypted (AES-GCM) with a key derived from a passphrase.
 * With encryptKeys the stored names are keyed hashes too, so the file shows neither.
 */
public class SecurePreferences {

    /**
     * GCM's 12-byte nonce length; encrypt writes the IV first and decrypt reads the first
     * IV_LENGTH bytes back as the IV, so both depend on this one value.
     */
    private static final int IV_LENGTH = 12;

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public SecurePreferences(Context context, String preferenceName, String passphrase, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            // The 32-byte digest gives an AES-256 key, and the same passphrase always gives the
            // same key, which is what lets a later run read stored values and find hashed names.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(digest, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String name, String value) {
        if (value == null) {
            // Removing on null keeps getString's null meaning that nothing is stored; apply writes
            // to disk asynchronously.
            preferences.edit().remove(storedName(name)).apply();
        } else {
            preferences.edit().putString(storedName(name), encrypt(value)).apply();
        }
    }

    /** The value stored under name, or null when there is none or it was written with another passphrase. */
    public String getString(String name) {
        String stored = preferences.getString(storedName(name), null);
        return stored == null ? null : decrypt(stored);
    }

    private String storedName(String name) {
        if (!encryptKeys) return name;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            // HMAC is deterministic, unlike encrypt, so a name always maps to the same stored
            // name; NO_WRAP keeps the result on one line.
            return Base64.encodeToString(mac.doFinal(name.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on each call makes the same value encrypt differently each time,
            // as GCM needs a distinct IV for each encryption under one key.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // doFinal appends the 128-bit tag, so a 5-byte value gives 21 bytes, and with the IV
            // in front that is 33 bytes before Base64.
            byte[] sealed = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] in = Base64.decode(stored, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // A wrong passphrase or altered data fails the tag check with a
            // GeneralSecurityException, and bad Base64 or a value shorter than the IV throws
            // IllegalArgumentException; both give null.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}

package com.selbevia.origo.api.sds;

import java.security.SecureRandom;
import java.util.Base64;

/*
 * Stand-in for the HID mobile-access SDK's key maker (the SDK is not served): a new random
 * 256-bit key, Base64-encoded.
 */
public final class values {
    private values() {
    }

    public static String OrigoDeviceEligibilityCallback() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return Base64.getEncoder().encodeToString(key);
    }
}

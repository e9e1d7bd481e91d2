package com.selbevia.origo.api.sds;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the HID mobile-access SDK's secured data storage (the SDK is not served): named
 * values kept in memory for the life of the process.
 */
public class OrigoSecuredDataStorage {
    private static final Map<String, String> VALUES = new HashMap<>();
    /** The value stored under name, or null. */
    public static synchronized String verifiedBleOpeningTypes(String name) {
        return VALUES.get(name);
    }

    public static synchronized void recommendedRssiSensitivity(String name, String value) {
        VALUES.put(name, value);
    }

    /** A stored preference changed: the values here live in memory, so there is nothing to reload. */
    static void access$4900(OrigoSecuredDataStorage storage, String key) {
    }
}

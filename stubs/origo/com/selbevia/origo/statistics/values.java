package com.selbevia.origo.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * Stand-in for the HID mobile-access SDK's statistics store (the SDK is not served): the seed the
 * tracker was given and the time it was given, kept in the app's preferences.
 */
public final class values {
    private static final String PREFS = "origo_statistics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored seed, or "". */
    public static Object OrigoDeviceEligibilityCallback(Context context) {
        return prefs(context).getString("seed", "");
    }

    /** When the seed was stored (ms), or 0. */
    public static Object recommendedRssiSensitivity(Context context) {
        return prefs(context).getLong("seed_time", 0L);
    }

    public static void verifiedBleOpeningTypes(Context context, String seed) {
        prefs(context).edit().putString("seed", seed).apply();
    }

    public static void recommendedRssiSensitivity(Context context, String seed) {
        prefs(context).edit().putLong("seed_time", seed == null ? 0L : System.currentTimeMillis()).apply();
    }
}

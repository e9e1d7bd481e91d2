package com.d.e;

/*
 * Stand-in for a state holder of the HID SDK's obfuscated string decoders (the SDK is not served):
 * the lock and working fields its callers use. The decoders' tables are emptied in this build,
 * so no string is decoded here.
 */
public final class isEndpointSetUpComplete {
    public static final Object valueOf = new Object();
    public static int OrigoDeviceEligibilityCallback;
    public static int recommendedRssiSensitivity;
    public static int verifiedBleOpeningTypes_2;

    /** The cipher's key schedule and round function are not part of this build. */
    public static void recommendedRssiSensitivity(int[] key) {
        throw new UnsupportedOperationException("SDK string cipher not available");
    }

    public static int recommendedRssiSensitivity(int half) {
        throw new UnsupportedOperationException("SDK string cipher not available");
    }
}

package com.d.e.d;

/*
 * Stand-in for a state holder of the HID SDK's obfuscated string decoders (the SDK is not served):
 * the lock and working fields its callers use. The decoders' tables are emptied in this build,
 * so no string is decoded here.
 */
public final class valueOf {
    public static final Object values = new Object();
    public static int verifiedBleOpeningTypes;
    public static int OrigoDeviceEligibilityCallback;

    /** The cipher's first step is not part of this build. */
    public static char[] valueOf(long key, char[] data, int seed) {
        throw new UnsupportedOperationException("SDK string cipher not available");
    }
}

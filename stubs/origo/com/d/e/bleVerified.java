package com.d.e;

/*
 * Stand-in for a state holder of the HID SDK's obfuscated string decoders (the SDK is not served):
 * the lock and working fields its callers use. The decoders' tables are emptied in this build,
 * so no string is decoded here.
 */
public final class bleVerified {
    public static final Object valueOf = new Object();
    public static int values;
    public static int verifiedBleOpeningTypes;
}

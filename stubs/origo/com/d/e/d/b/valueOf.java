package com.d.e.d.b;

/*
 * Stand-in for one of the HID SDK's native device guards (the SDK and its native library are not
 * served). The method stays native: without the library it throws UnsatisfiedLinkError, which
 * its callers catch.
 */
public final class valueOf {
    /** Debugger check: 1 when no debugger is attached. */
    public static native int recommendedRssiSensitivity();
}

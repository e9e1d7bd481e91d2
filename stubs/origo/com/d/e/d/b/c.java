package com.d.e.d.b;

/*
 * Stand-in for one of the HID SDK's native device guards (the SDK and its native library are not
 * served). The method stays native: without the library it throws UnsatisfiedLinkError, which
 * its callers catch.
 */
public final class c {
    /** Hook check: 1 when the app is hooked. */
    public static native int values();
}

package com.d.e.d.b;

import android.content.Context;

/*
 * Stand-in for one of the HID SDK's native device guards (the SDK and its native library are not
 * served). The method stays native: without the library it throws UnsatisfiedLinkError, which
 * its callers catch.
 */
public final class OrigoDeviceEligibilityCallback {
    /** Emulator check: 1 on a real device. */
    public static native int values(Context context);
}

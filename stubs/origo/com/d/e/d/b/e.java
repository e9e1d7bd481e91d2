package com.d.e.d.b;

import android.content.Context;

/*
 * Stand-in for one of the HID SDK's native device guards (the SDK and its native library are not
 * served). The method stays native: without the library it throws UnsatisfiedLinkError, which
 * its callers catch.
 */
public final class e {
    /** Receives the two values of the root check; they differ on a rooted device. */
    public interface values {
        void valueOf(int first, int second);
    }

    public static native void valueOf(Context context, values callback);
}

/*
 * Adapts a mobile-keys Reader to the Origo API by wrapping it in an OrigoReader, in the same way
 * as the trigger-action adapter. Each call also rewrites two shared static int counters from each
 * other.
 */
package com.selbevia.origo.api.b.a;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoReader;

public final class OrigoReaderFactory {
    private static int sensitivity = 1;
    private static int state;

    public static OrigoReader toOrigoReader(Reader reader) {
        // Obfuscation counters; an unexpected parity makes the call throw.
        int current = sensitivity;
        // Equals current + 1. Starting from sensitivity 1, this gives 2, so state becomes 2.
        int i = ((current | 1) << 1) - (current ^ 1);
        int i1 = i % 128;
        state = i1;
        if (i % 2 != 0) {
            ((OrigoReaderFactory) null).baseHashCode();
            throw null;
        }
        if (reader != null) {
            // A non-null reader is wrapped directly and returned.
            OrigoReader origoReader = new OrigoReader(reader);
            int i3 = sensitivity;
            int i4 = (i3 ^ 0x1b) + ((i3 & 0x1b) << 1);
            state = i4 % 128;
            return origoReader;
        }
        int i2 = (i1 ^ 0x2d) + ((i1 & 0x2d) << 1);
        sensitivity = i2 % 128;
        if (i2 % 2 != 0) {
            return null;
        }
        throw null;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}

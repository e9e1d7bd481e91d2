/*
 * Adapts a mobile-keys OpeningTriggerAction to the Origo API by wrapping it in an
 * OrigoOpeningTriggerAction, and maps null input to null. Each call also rewrites the two shared
 * static int counters using bitwise arithmetic reduced modulo 128.
 */
package com.selbevia.origo.api.b.a;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;
import com.selbevia.origo.api.ble.OrigoOpeningTriggerAction;

public final class OpeningTriggerActions {
    private static int counter = 1;
    private static int state = 0;

    public static OrigoOpeningTriggerAction toOrigoAction(OpeningTriggerAction openingTriggerAction) {
        // Obfuscation counters; an unexpected parity makes the call throw.
        int current = state;
        // Equals current + 0x15. With state 0, this gives 21, so counter becomes 21.
        int i = (current ^ 0x15) + ((current & 0x15) << 1);
        int i1 = i % 128;
        counter = i1;
        if (i % 2 == 0) {
            int trap = 38 / 0;
        }
        if (openingTriggerAction == null) {
            i1 += 48;
            int i4 = (i1 & ~0) + (i1 | 0xffffffff);
            state = i4 % 128;
            if (i4 % 2 != 0) {
                throw null;
            }
            return null;
        }
        // The library action is passed straight to the wrapper constructor.
        OrigoOpeningTriggerAction origoOpeningTriggerAction = new OrigoOpeningTriggerAction(openingTriggerAction);
        int i6 = counter;
        int i7 = i6 ^ 0x35;
        int i8 = (i6 & 0x35 | i7) << 1;
        int i9 = -i7;
        state = (((i8 | i9) << 1) - (i8 ^ i9)) % 128;
        return origoOpeningTriggerAction;
    }
}

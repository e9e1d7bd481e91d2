/*
 * Finds an element in an ArrayList by reference identity and appends the given value if no element
 * is the same object. findOrAdd forwards to findOrAddItem. Both advance the static guard and
 * lastGuard counters, whose parity decides whether the search path runs.
 */
package com.selbevia.origo.api.sds;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListHelper {

    /**
     * Returns the element of the list that is the same instance as {@code data},
     * or appends {@code data} to the list and returns it.
     */
    public static final <E> E findOrAdd(ArrayList<E> list, E data) {

        int r = lastGuard;
        // The bit arithmetic works out to lastGuard + 0x5b. With the initial lastGuard of 0, guard
        // becomes 91.
        int step = ((r | 0x5b) << 1) - (r ^ 0x5b);
        guard = step % 128;
        E item = findOrAddItem(list, data);
        int r2 = lastGuard;
        int high = (r2 | 0x15) << 1;
        int low = -(~r2 & 0x15 | r2 & ~0x15);
        // This works out to lastGuard + 21 in the same way: high is twice (r | 0x15) and low is
        // minus (r ^ 0x15).
        int step2 = (high ^ low) + ((low & high) << 1);
        guard = step2 % 128;
        return item;
    }

    // Guard counters; a branch taken on the wrong parity aborts with an exception.
    private static int guard = 1;
    private static int lastGuard = 0;

    private static final <E> E findOrAddItem(ArrayList<E> list, E data) {

        int r = guard;
        int shared = r & 0x51;
        int merged = r ^ 0x51 | shared;
        // The sum works out to guard + 81. With guard 91 it is 172, which is even, so the search
        // path runs and lastGuard becomes 44.
        int r2 = (shared & merged) + (merged | shared);
        lastGuard = r2 % 128;
        if (r2 % 2 == 0) {
            Iterator<E> iterator = list.iterator();
            int r3 = guard;
            int r4 = (r3 & 0x3b) - ~(r3 | 0x3b) - 1;
            lastGuard = r4 % 128;
            while (iterator.hasNext()) {
                int r5 = guard;
                int shared5 = r5 & 0x23;
                int r6 = shared5 - ~(r5 ^ 0x23 | shared5) - 1;
                lastGuard = r6 % 128;
                if (r6 % 2 == 0) {
                    E next2 = iterator.next();
                    // The comparison uses == rather than equals. An equal but distinct object
                    // therefore does not match and gets appended.
                    if (next2 == data) {
                        int r10 = guard;
                        int r7 = r10 + 30 - 1;
                        lastGuard = r7 % 128;
                        if (r7 % 2 != 0) {
                            int trap = 94 / 0;
                        }
                        int r11 = r10 & 0x3f;
                        int r12 = ((r10 ^ 0x3f | r11) << 1) - ((r10 | 0x3f) & ~r11);
                        lastGuard = r12 % 128;
                        return next2;
                    }
                    int r15 = guard + 124 - 1;
                    lastGuard = r15 % 128;
                    continue;
                }
                iterator.next();
                throw null;
            }
            // Reached only when no element is the same object. The value is added at the end of
            // the list, so a second call with it finds that entry.
            list.add(data);
            int r18 = lastGuard;
            int shared18 = r18 & 0x59;
            int merged18 = r18 ^ 0x59 | shared18;
            int r19 = (shared18 ^ merged18) + ((merged18 & shared18) << 1);
            guard = r19 % 128;
            if (r19 % 2 != 0) {
                return data;
            }
            throw null;
        }
        list.iterator();
        throw null;
    }
}

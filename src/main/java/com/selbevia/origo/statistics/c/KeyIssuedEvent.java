/*
 * Defines a key-issued statistics event whose counters map holds one entry: a name built by decode
 * at construction, mapped to 1. The static counters stateA and stateB change on class load, in
 * createData and in counters, and their parity decides whether a method returns or throws. decode
 * locks a shared object from bleVerified because it keeps its seed and loop index in that class's
 * static fields.
 */
package com.selbevia.origo.statistics.c;

import android.graphics.Color;
import android.text.TextUtils;

import com.d.e.bleVerified;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.BaseStatisticsEvent;

import java.util.Collections;
import java.util.Map;

public final class KeyIssuedEvent extends BaseStatisticsEvent {

    // Opaque-predicate counters
    private static int stateA;
    /**
     * Set by the static block through initKey, so it is ready before any instance runs createData.
     */
    private static long key;
    private static int stateB = 1;
    private final Map<String, Number> data = createData();

    static {
        initKey();
        Color.alpha(0);
        // stateA is still 0 here, so check is 29 and stateB becomes 29.
        int check = stateA + 29;
        stateB = check % 128;
    }

    static void initKey() {
        key = 2022863348902626408L;
    }

    public KeyIssuedEvent() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
    }

    @Override
    public final Map<String, Number> counters() {
        int current = stateA;
        int check = current + 35;
        stateB = check % 128;
        // createData only returns after storing an even value in stateA, so on that path check is
        // odd and the map is returned. For example, stateA 54 gives check 89.
        if (check % 2 != 0) {
            Map<String, Number> result = this.data;
            current += 87;
            stateB = current % 128;
            return result;
        }
        // trap branch: dereferences null
        ((KeyIssuedEvent) null).superHashCode();
        throw null;
    }

    private static Map<String, Number> createData() {
        stateB = (stateA + 115) % 128;
        // Seed is the multiplier that decode applies to each character index.
        int seed = 49626 - TextUtils.lastIndexOf("", '0');
        Object[] text = new Object[1];
        decode("", seed, text);
        // The counter value is fixed at 1 for every event.
        Map<String, Number> result = Collections.singletonMap(((String) text[0]).intern(), 1);
        int check = stateB + 67;
        stateA = check % 128;
        if (check % 2 == 0) {
            return result;
        }
        // trap branch: dereferences null
        ((KeyIssuedEvent) null).superHashCode();
        throw null;
    }

    // Decodes an obfuscated string by XOR-ing each char with its index times the seed and with the key.
    private static void decode(String encoded, int seed, Object[] text) {
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        String result;
        // The seed and index live in static fields of bleVerified, so concurrent decodes without
        // this lock would overwrite each other's index.
        synchronized (bleVerified.valueOf) {
            bleVerified.values = seed;
            char[] origoTraceChars = new char[encodedChars.length];
            bleVerified.verifiedBleOpeningTypes = 0;

            while (true) {
                if (bleVerified.verifiedBleOpeningTypes >= encodedChars.length) {
                    break;
                }
                // Because ^ binds looser than *, each char is XORed with seed times index and with
                // the low 32 bits of key, then cut to 16 bits. At index 0 only the key term
                // applies.
                origoTraceChars[bleVerified.verifiedBleOpeningTypes] = (char) (encodedChars[bleVerified.verifiedBleOpeningTypes] ^ bleVerified.values * bleVerified.verifiedBleOpeningTypes ^ (int) key);
                bleVerified.verifiedBleOpeningTypes++;
            }
            result = new String(origoTraceChars);
        }
        // The result goes back through the one-slot array; callers read text[0].
        text[0] = result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

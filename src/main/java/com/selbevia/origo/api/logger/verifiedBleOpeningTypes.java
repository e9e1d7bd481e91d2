/*
 * Implements the SLF4J Logger interface on an endpointNotPersonalized sink built from the logger
 * name. Each message, argument set or throwable goes to a static OrigoLogger entry picked by
 * level: trace to valueOf, debug to values, info to recommendedRssiSensitivity, warn to
 * OrigoDeviceEligibilityCallback and error to verifiedBleOpeningTypes, though several Throwable
 * overloads use another entry. Around each call, two static counters are rewritten from one
 * another by bitwise sums reduced mod 128, and the parity of a sum picks between branches that
 * reach the same entry. The non-marker enabled checks defer to isLevelEnabled, and the marker
 * enabled checks return only false. Because the counters are static, every instance reads and
 * writes the same pair.
 */
package com.selbevia.origo.api.logger;

import org.slf4j.Logger;
import org.slf4j.Marker;

/**
 * SLF4J logger that forwards every call to an {@link endpointNotPersonalized} sink.
 * Marker overloads ignore the marker.
 */
public final class verifiedBleOpeningTypes implements Logger {
    // Counters driving the interleaved control-flow checks.
    private static int flowStateA;
    /**
     * flowStateA starts at 0 and this one at 1. The offsets the methods add are all non-negative,
     * so the % 128 reductions keep the stored values in 0..127, and branch choices depend only on
     * the parity of sums built from them.
     */
    private static int flowStateB = 1;
    /**
     * Returned by getName and handed to the delegate's constructor.
     */
    private final String name;
    /**
     * One sink per logger instance. It is the first argument of the OrigoLogger call in each
     * logging method, while isLevelEnabled calls OrigoLogger.valueOf() without it.
     */
    private final endpointNotPersonalized delegate;

    /**
     * Only stores the name and builds the delegate. The static counters keep whatever earlier
     * calls left, so a new instance does not restart the branch sequence.
     */
    public verifiedBleOpeningTypes(String name) {
        this.name = name;
        delegate = new endpointNotPersonalized(name);
    }

    /**
     * Returns the stored name whatever the counters hold. The two writes to flowStateB reduce to
     * (flowStateA + 109) % 128 and then (flowStateA + 87) % 128, and the second wins: from
     * flowStateA 0, flowStateB ends at 87.
     */
    @Override
    public final String getName() {
        int i = flowStateA;
        int i1 = i + 110 - 1;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        String result = name;
        int i3 = i ^ 0x57;
        int i4 = (i & 0x57 | i3) << 1;
        int i5 = -i3;
        int i6 = (i4 ^ i5) + ((i4 & i5) << 1);
        flowStateB = i6 % 128;
        int i7 = i6 % 2;
        return result;
    }

    /**
     * flowStateA is first set to (flowStateB + 73) % 128. isLevelEnabled then supplies the answer
     * and moves flowStateB, and the sum recomputed from that new flowStateB is flowStateB + 63.
     * The result is returned directly when that sum is even; for example, flowStateB 1 gives 64.
     */
    @Override
    public final boolean isTraceEnabled() {
        int current = flowStateB;
        int i = (current ^ 0x49) - ~-(-((current & 0x49) << 1)) - 1;
        flowStateA = i % 128;
        int i1 = i % 2;
        boolean enabled = isLevelEnabled();
        int current2 = flowStateB;
        int i2 = current2 & 0x3f;
        int i3 = -(-(current2 ^ 0x3f | i2));
        int i4 = (i2 & i3) + (i3 | i2);
        flowStateA = i4 % 128;
        if ((i4 % 2 != 0 ? 80 : 23) != 23) {
            try {
                int i5 = 14 / 0;
                return enabled;
            } catch (Throwable e) {
                throw e;
            }
        }
        return enabled;
    }

    /**
     * Both branches make the same valueOf call, so the parity of flowStateA + 21 changes only the
     * counters, not the output. Afterwards flowStateA becomes flowStateB + 1. From flowStateA 0
     * that gives 21 and then 22, which is even, so the method returns.
     */
    @Override
    public final void trace(String msg) {
        int i = flowStateA;
        int i1 = i & 0x15;
        int i2 = i ^ 0x15 | i1;
        int i3 = (i1 & i2) + (i2 | i1);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 0) {
            OrigoLogger.valueOf(delegate, msg);
        } else {
            OrigoLogger.valueOf(delegate, msg);
        }
        int current = flowStateB;
        int i4 = current ^ 1;
        int i5 = -(-((current & 1) << 1));
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        flowStateA = i6 % 128;
        if ((i6 % 2 != 0 ? 47 : 17) != 47) {
            return;
        }
        try {
            int i7 = 0 / 0;
            return;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The sum is flowStateA + 83. When it is odd, as from flowStateA 0, arg goes straight to the
     * three-argument valueOf. When it is even, as from 1, arg is wrapped in a one-element array
     * and the array is passed instead. Afterwards flowStateA becomes flowStateB + 117.
     */
    @Override
    public final void trace(String msg, Object arg) {
        int i = flowStateA;
        int i1 = (i & 0x54) + (i | 0x54) - 1;
        flowStateB = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 0) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[1];
            array[0] = arg;
            OrigoLogger.valueOf(delegate, msg, array);
        } else {
            OrigoLogger.valueOf(this.delegate, msg, arg);
        }
        int i2 = flowStateB + 117;
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * The first sum is 2 * (flowStateA | 43) + (flowStateA ^ 43), not a plain add. From flowStateA
     * 0 it is 86 + 43 = 129, so flowStateB becomes 1. The second sum is flowStateB + 31, which
     * gives flowStateA 32 in that example.
     */
    @Override
    public final void trace(String msg, Object arg1, Object arg2) {
        int i = flowStateA;
        int i1 = ((i | 0x2b) << 1) - ~-(~i & 0x2b | i & ~0x2b) - 1;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.valueOf(delegate, msg, arg1, arg2);
        int current = flowStateB;
        int i3 = (current & ~0x1f | ~current & 0x1f) - ~-(-((current & 0x1f) << 1)) - 1;
        flowStateA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Both counter updates read flowStateA. flowStateB is set to flowStateA + 83 and then
     * overwritten with flowStateA + 3 (each reduced mod 128), so only the second value survives.
     */
    @Override
    public final void trace(String msg, Object... arguments) {
        int i = flowStateA + 84 - 1;
        flowStateB = i % 128;
        int i1 = i % 2;
        OrigoLogger.valueOf(delegate, msg, arguments);
        int i2 = flowStateA;
        int i3 = i2 & ~3 | ~i2 & 3;
        int i4 = -(-((i2 & 3) << 1));
        int i5 = (i3 & i4) + (i4 | i3);
        flowStateB = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * flowStateA becomes (flowStateB + 113) % 128 before the call, and flowStateB becomes
     * (flowStateA + 43) % 128 after it.
     */
    @Override
    public final void trace(String msg, Throwable t) {
        int i = flowStateB + 113;
        flowStateA = i % 128;
        int i1 = i % 2;
        // A trace with a Throwable goes through OrigoLogger.OrigoDeviceEligibilityCallback, not the
        // OrigoLogger.valueOf entry the other trace overloads use. Keep this pairing when changing the
        // overload.
        OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, t);
        int i2 = flowStateA;
        int i3 = i2 & 0x2b;
        int i4 = ((i2 | 0x2b) & ~i3) - ~(i3 << 1) - 1;
        flowStateB = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * flowStateB is written twice from flowStateA, first with +119 and then with +103. false is
     * returned when the second sum is odd, as from flowStateA 0, where it is 103.
     */
    @Override
    public final boolean isTraceEnabled(Marker marker) {
        int i = flowStateA;
        int i1 = i + 120 - 1;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        int i3 = ((i | 0x67) << 1) - (i ^ 0x67);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) != 0) {
            return false;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Uses the same entry as trace(String). Both counter writes go to flowStateB and read
     * flowStateA, first with +61 and then with +27, so only flowStateA + 27 remains.
     */
    @Override
    public final void trace(Marker marker, String msg) {
        int i = flowStateA;
        int i1 = (i ^ 0x3d) + ((i & 0x3d) << 1);
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.valueOf(delegate, msg);
        int i3 = flowStateA;
        int i4 = i3 & 0x1b;
        int i5 = i3 ^ 0x1b | i4;
        int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
        flowStateB = i6 % 128;
        int i7 = i6 % 2;
    }

    /**
     * flowStateB becomes flowStateA + 73, and then flowStateA becomes flowStateB + 27, because the
     * +28 and the ~x + 2x step net to minus one. The method returns straight away when that sum is
     * even: from flowStateA 0, flowStateB is 73 and the sum is 100.
     */
    @Override
    public final void trace(Marker marker, String msg, Object arg) {
        int i = flowStateA;
        int i1 = (i & 0x49) - ~-(-(i | 0x49)) - 1;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.valueOf(delegate, msg, arg);
        int i3 = flowStateB + 29 - 1;
        int i4 = ~i3 + ((i3 & ~0) << 1);
        flowStateA = i4 % 128;
        if ((i4 % 2 != 0 ? 0 : 1) != 1) {
            try {
                int i5 = 3 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * flowStateA is set to flowStateB + 67 and then replaced by flowStateB + 45. The method ends
     * with no further steps when that second sum is even; for example, flowStateB 1 gives 46.
     */
    @Override
    public final void trace(Marker marker, String msg, Object arg1, Object arg2) {
        int current = flowStateB;
        int i = current ^ 0x43;
        int i1 = -(-((current & 0x43) << 1));
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.valueOf(delegate, msg, arg1, arg2);
        int current2 = flowStateB;
        int i4 = ((current2 ^ 0x2d | current2 & 0x2d) << 1) - (~current2 & 0x2d | current2 & ~0x2d);
        flowStateA = i4 % 128;
        if ((i4 % 2 != 0 ? 37 : 51) != 51) {
            try {
                int i5 = 87 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * flowStateB is set to flowStateA + 103 and then to flowStateA + 87. An odd second sum returns
     * at once, as happens from flowStateA 0.
     */
    @Override
    public final void trace(Marker marker, String msg, Object... arguments) {
        int i = flowStateA;
        int i1 = i & 0x67;
        int i2 = -(-(i ^ 0x67 | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.valueOf(delegate, msg, arguments);
        int i5 = flowStateA;
        int i6 = (i5 & 0x57) + (i5 | 0x57);
        flowStateB = i6 % 128;
        if ((i6 % 2 == 0 ? 22 : 88) != 22) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The first sum reduces to flowStateA + 109 and the second to flowStateA + 35, since the
     * trailing minus one offsets the +36. Both land in flowStateB, so the second stands.
     */
    @Override
    public final void trace(Marker marker, String msg, Throwable t) {
        int i = flowStateA;
        int i1 = i & 0x6d;
        int i2 = i1 - ~-(-(i ^ 0x6d | i1)) - 1;
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, t);
        int i4 = flowStateA;
        int i5 = ((i4 | 0x24) << 1) - (i4 ^ 0x24) - 1;
        flowStateB = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * The branch is picked by flowStateB + 51, but whichever side runs, the value comes from
     * isLevelEnabled. The else side is taken when that sum is even, that is, when flowStateB is
     * odd, and flowStateB then becomes flowStateA + 87.
     */
    @Override
    public final boolean isDebugEnabled() {
        int current = flowStateB;
        int i = (current & 0x34) + (current | 0x34) - 1;
        flowStateA = i % 128;
        boolean enabled;
        if ((i % 2 != 0 ? 62 : 19) != 19) {
            enabled = isLevelEnabled();
            try {
                int i1 = 83 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            enabled = isLevelEnabled();
        }
        int i1 = flowStateA;
        int i2 = (i1 ^ 0x57) + ((i1 & 0x57) << 1);
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        return enabled;
    }

    /**
     * flowStateB is written from flowStateA twice, first with +41 and then with +121, so the first
     * write has no lasting effect.
     */
    @Override
    public final void debug(String msg) {
        int i = flowStateA;
        int i1 = ((i | 0x29) << 1) - (i ^ 0x29);
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.values(delegate, msg);
        int i3 = flowStateA + 122 - 0 - 1;
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * flowStateA is written twice from the same flowStateB, first with +31 and then with +27. The
     * method returns right away when flowStateB + 27 is even, that is, when flowStateB is odd, as
     * it is at its starting value of 1.
     */
    @Override
    public final void debug(String msg, Object arg) {
        int current = flowStateB;
        int i = (current ^ 0x1f) + ((current & 0x1f) << 1);
        flowStateA = i % 128;
        int i1 = i % 2;
        OrigoLogger.values(delegate, msg, arg);
        int i2 = flowStateB + 27;
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 67 : 66) == 66) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The opening step folds to flowStateB + 17, because the +18 is followed by ((i | -1) << 1) -
     * ~i, which is i - 1. Both writes go to flowStateA, the later one being flowStateB + 63, and
     * an even value of that returns; for example, flowStateB 1 gives 64.
     */
    @Override
    public final void debug(String msg, Object arg1, Object arg2) {
        int i = flowStateB + 18;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        flowStateA = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.values(delegate, msg, arg1, arg2);
        int i3 = flowStateB + 63;
        flowStateA = i3 % 128;
        if ((i3 % 2 == 0 ? 0 : 1) == 0) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB gets flowStateA + 107 and then flowStateA + 27, because (x & ~0) + (x | -1) is x
     * - 1 applied to flowStateA + 28. An odd second value returns at once; from flowStateA 0 it is
     * 27.
     */
    @Override
    public final void debug(String msg, Object... arguments) {
        int i = flowStateA;
        int i1 = i & 0x6b;
        int i2 = i | 0x6b;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.values(delegate, msg, arguments);
        int i5 = flowStateA;
        int i6 = ((i5 | 0x1c) << 1) - (i5 ^ 0x1c);
        int i7 = (i6 & ~0) + (i6 | 0xffffffff);
        flowStateB = i7 % 128;
        if ((i7 % 2 == 0 ? 46 : 37) != 46) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The sum reduces to flowStateA + 23. When it is odd, as from flowStateA 0, the else side
     * makes the call and the method ends.
     */
    @Override
    public final void debug(String msg, Throwable t) {
        int i = flowStateA;
        int i1 = i ^ 0x17;
        int i2 = (i & 0x17 | i1) << 1;
        int i3 = -i1;
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        flowStateB = i4 % 128;
        if ((i4 % 2 == 0 ? 0 : 1) != 1) {
            // A debug with a Throwable goes through OrigoLogger.verifiedBleOpeningTypes. The other
            // debug overloads use OrigoLogger.values.
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, t);
            try {
                int i5 = 67 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, t);
        }
    }

    /**
     * flowStateA is set to flowStateB + 111 (the xor part plus twice the and part), and false is
     * returned with no branch.
     */
    @Override
    public final boolean isDebugEnabled(Marker marker) {
        int current = flowStateB;
        int i = current & 0x6f;
        int i1 = (current | 0x6f) & ~i;
        int i2 = i << 1;
        int i3 = (i1 & i2) + (i1 | i2);
        flowStateA = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    /**
     * flowStateB gets flowStateA + 41, and then flowStateA gets flowStateB + 47. A call that
     * starts from flowStateA 0 leaves flowStateB at 41 and flowStateA at 88.
     */
    @Override
    public final void debug(Marker marker, String msg) {
        int i = flowStateA;
        int i1 = ((i | 0x29) << 1) - (i ^ 0x29);
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.values(delegate, msg);
        int current = flowStateB;
        int i3 = (current ^ 0x2f) + ((current & 0x2f) << 1);
        flowStateA = i3 % 128;
        int i4 = i3 % 2;
    }

    /**
     * Both branches make the same values call, so only the counters differ. flowStateB is written
     * first with flowStateA + 23 and then with flowStateA + 41.
     */
    @Override
    public final void debug(Marker marker, String msg, Object arg) {
        int i = flowStateA + 24 - 0 - 1;
        flowStateB = i % 128;
        if ((i % 2 == 0 ? 90 : 77) != 90) {
            OrigoLogger.values(delegate, msg, arg);
        } else {
            OrigoLogger.values(delegate, msg, arg);
        }
        int i1 = flowStateA;
        int i2 = i1 & 0x29;
        int i3 = (i1 | 0x29) & ~i2;
        int i4 = i2 << 1;
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        flowStateB = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * flowStateA becomes flowStateB + 25. Then flowStateB becomes flowStateA + 115, where the +116
     * is reduced by one through ~x + 2x. An odd result ends the method; for example, a flowStateA
     * of 0 at that point gives 115.
     */
    @Override
    public final void debug(Marker marker, String msg, Object arg1, Object arg2) {
        int current = flowStateB;
        int i = current & 0x19;
        int i1 = ((current | 0x19) & ~i) - ~(i << 1) - 1;
        flowStateA = i1 % 128;
        int i2 = i1 % 2;
        OrigoLogger.values(delegate, msg, arg1, arg2);
        int i3 = flowStateA;
        int i4 = (i3 & 0x74) + (i3 | 0x74);
        int i5 = ~i4 + ((i4 & ~0) << 1);
        flowStateB = i5 % 128;
        if ((i5 % 2 == 0 ? 49 : 73) != 73) {
            try {
                int i6 = 78 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * The parity of flowStateB + 35 (twice the or minus the xor) decides the path. When it is
     * even, as from flowStateB 1, the method makes the values call and returns.
     */
    @Override
    public final void debug(Marker marker, String msg, Object... arguments) {
        int current = flowStateB;
        int i = (current | 0x23) << 1;
        int i1 = -(current ^ 0x23);
        int i2 = (i & i1) + (i1 | i);
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 41 : 79) != 41) {
            OrigoLogger.values(delegate, msg, arguments);
            return;
        }
        OrigoLogger.values(delegate, msg, arguments);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateA takes flowStateB + 45, and flowStateB then takes flowStateA + 17. An odd second
     * sum returns straight after the call; for example, flowStateB 1 gives 46 and then 63.
     */
    @Override
    public final void debug(Marker marker, String msg, Throwable t) {
        int current = flowStateB;
        int i = (current & ~0x2d | ~current & 0x2d) + ((current & 0x2d) << 1);
        flowStateA = i % 128;
        int i1 = i % 2;
        OrigoLogger.verifiedBleOpeningTypes(delegate, msg, t);
        int i2 = flowStateA;
        int i3 = (i2 ^ 0x11) + ((i2 & 0x11) << 1);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateA is set to flowStateB + 95 before isLevelEnabled, and flowStateB to flowStateA +
     * 39 after it. The answer is the isLevelEnabled result unchanged.
     */
    @Override
    public final boolean isInfoEnabled() {
        int current = flowStateB;
        int i = (current & 0x5f) + (current | 0x5f);
        flowStateA = i % 128;
        int i1 = i % 2;
        boolean enabled = isLevelEnabled();
        int i2 = flowStateA;
        int i3 = (i2 ^ 0x28) + ((i2 & 0x28) << 1) - 1;
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        return enabled;
    }

    /**
     * Both branches make the same call. The sum flowStateA + 45 is stored in flowStateB, and
     * nothing else changes.
     */
    @Override
    public final void info(String msg) {
        int i = flowStateA;
        int i1 = (i & 0x2e) + (i | 0x2e) - 0 - 1;
        flowStateB = i1 % 128;
        if ((i1 % 2 == 0 ? 1 : 0) != 1) {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg);
        } else {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg);
        }
    }

    /**
     * The first sum reduces to flowStateB + 105 and goes into flowStateA. Then flowStateB becomes
     * flowStateA + 5, and an odd value returns at once: from flowStateB 1 the values are 106 and
     * 111.
     */
    @Override
    public final void info(String msg, Object arg) {
        int current = flowStateB;
        int i = current & 0x69;
        int i1 = (current ^ 0x69 | i) << 1;
        int i2 = -((current | 0x69) & ~i);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        flowStateA = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.recommendedRssiSensitivity(delegate, msg, arg);
        int i5 = flowStateA;
        int i6 = (i5 & 5) + (i5 | 5);
        flowStateB = i6 % 128;
        if ((i6 % 2 != 0 ? 93 : 1) == 93) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The sum flowStateA + 77 decides the form. When it is odd, as from 0, the two-argument form
     * is used. When it is even, as from 1, a three-element array is built with its last slot left
     * null, and the array is passed instead. Then flowStateA becomes flowStateB + 25 (+26 less
     * one).
     */
    @Override
    public final void info(String msg, Object arg1, Object arg2) {
        int i = flowStateA;
        int i1 = i & 0x4d;
        int i2 = i ^ 0x4d | i1;
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 15 : 29) != 29) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[3];
            array[0] = arg1;
            array[1] = arg2;
            OrigoLogger.recommendedRssiSensitivity(delegate, msg, array);
        } else {
            OrigoLogger.recommendedRssiSensitivity(this.delegate, msg, arg1, arg2);
        }
        int i4 = flowStateB + 26;
        int i5 = ~i4 + ((i4 & ~0) << 1);
        flowStateA = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * flowStateB takes flowStateA + 63 (twice the or minus the xor). After the call, flowStateA
     * takes flowStateB + 115, and an even value ends the method there; for example, flowStateB 1
     * gives 116.
     */
    @Override
    public final void info(String msg, Object... arguments) {
        int i = flowStateA;
        int i1 = (i | 0x3f) << 1;
        int i2 = -(~i & 0x3f | i & ~0x3f);
        int i3 = (i1 & i2) + (i2 | i1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.recommendedRssiSensitivity(delegate, msg, arguments);
        int i5 = flowStateB + 117 - 1 + 0 - 1;
        flowStateA = i5 % 128;
        if ((i5 % 2 != 0 ? 8 : 86) != 86) {
            try {
                int i6 = 59 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * flowStateB takes flowStateA + 117 before the call, and flowStateA takes flowStateB + 111
     * after it.
     */
    @Override
    public final void info(String msg, Throwable t) {
        int i = flowStateA;
        int i1 = i ^ 0x75;
        int i2 = ((i & 0x75 | i1) << 1) - i1;
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.recommendedRssiSensitivity(delegate, msg, t);
        int current = flowStateB;
        int i4 = current & 0x6f;
        int i5 = ((current | 0x6f) & ~i4) + (i4 << 1);
        flowStateA = i5 % 128;
        int i6 = i5 % 2;
    }

    /**
     * flowStateB is written from flowStateA with +27 and then with +49. false comes back when that
     * last sum is odd, as from flowStateA 0.
     */
    @Override
    public final boolean isInfoEnabled(Marker marker) {
        int i = flowStateA;
        int i1 = i + 27;
        flowStateB = i1 % 128;
        int i2 = i1 % 2;
        int i3 = (i ^ 0x31) + ((i & 0x31) << 1);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 1 : 0) != 1) {
            return false;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both branches make the same call. flowStateB is set to flowStateA + 79, and nothing further
     * changes.
     */
    @Override
    public final void info(Marker marker, String msg) {
        int i = flowStateA;
        int i1 = i ^ 0x4f;
        int i2 = -(-((i & 0x4f) << 1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        if ((i3 % 2 == 0 ? 94 : 1) != 1) {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg);
        } else {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg);
        }
    }

    /**
     * The parity of flowStateB + 85 picks the form: an even sum passes arg directly, and an odd
     * sum wraps it in a one-element array. Then flowStateB becomes the new flowStateA + 37, and an
     * odd value returns. For example, flowStateB 1 gives 86, takes the direct path, and then gives
     * 123, which is odd.
     */
    @Override
    public final void info(Marker marker, String msg, Object arg) {
        int current = flowStateB;
        int i = (current ^ 0x56) + ((current & 0x56) << 1);
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        flowStateA = i1 % 128;
        if ((i1 % 2 != 0 ? 13 : 45) != 13) {
            OrigoLogger.recommendedRssiSensitivity(this.delegate, msg, arg);
        } else {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[1];
            array[0] = arg;
            OrigoLogger.recommendedRssiSensitivity(delegate, msg, array);
        }
        int i2 = flowStateA + 38 - 1;
        flowStateB = i2 % 128;
        if ((i2 % 2 == 0 ? 92 : 24) != 24) {
            try {
                int i3 = 73 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    /**
     * flowStateA takes flowStateB + 49. An odd sum builds a three-element array with a null last
     * slot. An even sum uses the two-argument form, as from flowStateB 1, which gives 50.
     */
    @Override
    public final void info(Marker marker, String msg, Object arg1, Object arg2) {
        int current = flowStateB;
        int i = current ^ 0x31;
        int i1 = (current & 0x31) << 1;
        int i2 = ((i | i1) << 1) - (i1 ^ i);
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 27 : 3) != 3) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[3];
            array[0] = arg1;
            array[1] = arg2;
            OrigoLogger.recommendedRssiSensitivity(delegate, msg, array);
        } else {
            OrigoLogger.recommendedRssiSensitivity(this.delegate, msg, arg1, arg2);
        }
    }

    /**
     * flowStateA takes flowStateB + 53. An even sum, as from flowStateB 1, makes the call and
     * returns.
     */
    @Override
    public final void info(Marker marker, String msg, Object... arguments) {
        int current = flowStateB;
        int i = current & 0x35;
        int i1 = ((current | 0x35) & ~i) + (i << 1);
        flowStateA = i1 % 128;
        if ((i1 % 2 != 0 ? 75 : 70) == 70) {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg, arguments);
            return;
        }
        OrigoLogger.recommendedRssiSensitivity(delegate, msg, arguments);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB takes flowStateA + 35, because the +36 is followed by the i - 1 step ((x | -1) <<
     * 1) - ~x. An odd sum, as from flowStateA 0, makes the call and returns.
     */
    @Override
    public final void info(Marker marker, String msg, Throwable t) {
        int i = flowStateA;
        int i1 = (i & 0x24) + (i | 0x24);
        int i2 = ((i1 | 0xffffffff) << 1) - ~i1;
        flowStateB = i2 % 128;
        if ((i2 % 2 == 0 ? 0 : 1) == 1) {
            OrigoLogger.recommendedRssiSensitivity(delegate, msg, t);
            return;
        }
        OrigoLogger.recommendedRssiSensitivity(delegate, msg, t);
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB is set to flowStateA + 19 before isLevelEnabled, and flowStateA to flowStateB +
     * 123 after it.
     */
    @Override
    public final boolean isWarnEnabled() {
        int i = flowStateA;
        int i1 = i ^ 0x13;
        int i2 = (i & 0x13) << 1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        boolean enabled = isLevelEnabled();
        int current = flowStateB;
        int i5 = current & 0x7b;
        int i6 = (current | 0x7b) & ~i5;
        int i7 = i5 << 1;
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        flowStateA = i8 % 128;
        int i9 = i8 % 2;
        return enabled;
    }

    /**
     * Both writes go to flowStateA from flowStateB, first with +89 and then with +91. An even
     * second sum returns; for example, flowStateB 1 gives 92.
     */
    @Override
    public final void warn(String msg) {
        int current = flowStateB;
        int i = ((current | 0x59) << 1) - (current ^ 0x59);
        flowStateA = i % 128;
        int i1 = i % 2;
        OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg);
        int current2 = flowStateB;
        int i2 = (current2 & 0x5b) + (current2 | 0x5b);
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 65 : 66) == 66) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both branches make the same call, and only flowStateA changes, to flowStateB + 77.
     */
    @Override
    public final void warn(String msg, Object arg) {
        int current = flowStateB;
        int i = (current & 0x4d) + (current | 0x4d);
        flowStateA = i % 128;
        if ((i % 2 != 0 ? 1 : 0) != 1) {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arg);
        } else {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arg);
        }
    }

    /**
     * The sum flowStateB + 1 is stored in flowStateA, and an even value takes the first branch,
     * which only makes the call. Afterwards flowStateA is replaced by flowStateB + 111.
     */
    @Override
    public final void warn(String msg, Object... arguments) {
        int current = flowStateB;
        int i = current & 1;
        int i1 = current ^ 1 | i;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 69 : 93) != 69) {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arguments);
        } else {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arguments);
            try {
                int i3 = 4 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int current2 = flowStateB;
        int i3 = current2 & 0x6f;
        int i4 = ((current2 ^ 0x6f | i3) << 1) - ((current2 | 0x6f) & ~i3);
        flowStateA = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * flowStateB takes flowStateA + 117 before the call and flowStateA + 25 after it, so the first
     * value is lost.
     */
    @Override
    public final void warn(String msg, Object arg1, Object arg2) {
        int i = flowStateA;
        int i1 = i & 0x75;
        int i2 = i1 - ~-(-(i ^ 0x75 | i1)) - 1;
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arg1, arg2);
        int i4 = flowStateA;
        int i5 = i4 ^ 0x19;
        int i6 = (i4 & 0x19 | i5) << 1;
        int i7 = -i5;
        int i8 = (i6 ^ i7) + ((i6 & i7) << 1);
        flowStateB = i8 % 128;
        int i9 = i8 % 2;
    }

    /**
     * The sum is flowStateA + 49. When it is odd, as from flowStateA 0, the method makes the call,
     * sets flowStateA to flowStateB + 97 and returns.
     */
    @Override
    public final void warn(String msg, Throwable t) {
        int i = flowStateA + 50 - 1;
        flowStateB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 1) {
            // A warn with a Throwable goes through OrigoLogger.valueOf. The other warn overloads use
            // OrigoDeviceEligibilityCallback.
            OrigoLogger.valueOf(delegate, msg, t);
            int current = flowStateB;
            int i1 = (current ^ 0x61) + ((current & 0x61) << 1);
            flowStateA = i1 % 128;
            int i2 = i1 % 2;
            return;
        }
        OrigoLogger.valueOf(delegate, msg, t);
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both sums start from the same flowStateB, the first with +35 and the second with +111, and
     * both are stored in flowStateA. The method returns false with no branch.
     */
    @Override
    public final boolean isWarnEnabled(Marker marker) {
        int current = flowStateB;
        int i = ((current ^ 0x23 | current & 0x23) << 1) - (current & ~0x23 | ~current & 0x23);
        flowStateA = i % 128;
        int i1 = i % 2;
        int i2 = current & 0x6f;
        int i3 = i2 + (current ^ 0x6f | i2);
        flowStateA = i3 % 128;
        int i4 = i3 % 2;
        return false;
    }

    /**
     * flowStateB takes flowStateA + 71. An odd sum, as from flowStateA 0, calls the two-argument
     * form. An even sum also passes a one-element array holding null.
     */
    @Override
    public final void warn(Marker marker, String msg) {
        int i = flowStateA + 72;
        int i1 = ~i + ((i & ~0) << 1);
        flowStateB = i1 % 128;
        if ((i1 % 2 == 0 ? 12 : 40) != 12) {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg);
        } else {
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, new Object[1]);
        }
    }

    /**
     * flowStateA takes flowStateB + 111. An odd sum wraps arg in a one-element array. An even sum,
     * as from flowStateB 1, passes arg directly.
     */
    @Override
    public final void warn(Marker marker, String msg, Object arg) {
        int current = flowStateB;
        int i = (current & ~0x6f | ~current & 0x6f) + ((current & 0x6f) << 1);
        flowStateA = i % 128;
        if ((i % 2 != 0 ? 44 : 64) != 64) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[1];
            array[0] = arg;
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, array);
        } else {
            OrigoLogger.OrigoDeviceEligibilityCallback(this.delegate, msg, arg);
        }
    }

    /**
     * The sum is flowStateA + 17. When it is odd, as from 0, the two-argument form is used. When
     * it is even, a five-element array is built with its last three slots left null. flowStateB is
     * then set to flowStateA + 17 again, and since flowStateA has not changed, the direct path
     * also returns at once.
     */
    @Override
    public final void warn(Marker marker, String msg, Object arg1, Object arg2) {
        int i = flowStateA + 18 - 1;
        flowStateB = i % 128;
        if ((i % 2 == 0 ? 0 : 1) != 1) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[5];
            array[0] = arg1;
            array[1] = arg2;
            OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, array);
        } else {
            OrigoLogger.OrigoDeviceEligibilityCallback(this.delegate, msg, arg1, arg2);
        }
        int i1 = flowStateA + 18;
        int i2 = (i1 & ~0) + (i1 | 0xffffffff);
        flowStateB = i2 % 128;
        if ((i2 % 2 == 0 ? 87 : 77) == 77) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB is set from flowStateA twice, first with +51 and then with +15. An odd second
     * value, as from flowStateA 0, returns.
     */
    @Override
    public final void warn(Marker marker, String msg, Object... arguments) {
        int i = flowStateA;
        int i1 = i & 0x33;
        int i2 = i1 + (i ^ 0x33 | i1);
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.OrigoDeviceEligibilityCallback(delegate, msg, arguments);
        int i4 = flowStateA;
        int i5 = i4 & 0xf;
        int i6 = i5 + (i4 ^ 0xf | i5);
        flowStateB = i6 % 128;
        if ((i6 % 2 == 0 ? 31 : 21) == 21) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateA takes flowStateB + 77 and then flowStateB + 39. An even second sum, as from
     * flowStateB 1, returns.
     */
    @Override
    public final void warn(Marker marker, String msg, Throwable t) {
        int current = flowStateB;
        int i = (current & ~0x4d | ~current & 0x4d) - ~((current & 0x4d) << 1) - 1;
        flowStateA = i % 128;
        int i1 = i % 2;
        OrigoLogger.valueOf(delegate, msg, t);
        int i2 = flowStateB + 40 - 1;
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 0 : 1) != 0) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Both writes land in flowStateA, with +97 and then +59 from flowStateB. The second reads
     * flowStateB after isLevelEnabled has changed it.
     */
    @Override
    public final boolean isErrorEnabled() {
        int current = flowStateB;
        int i = (current ^ 0x61) + ((current & 0x61) << 1);
        flowStateA = i % 128;
        int i1 = i % 2;
        boolean enabled = isLevelEnabled();
        int i2 = flowStateB + 59;
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
        return enabled;
    }

    /**
     * Both branches make the same call. flowStateB takes flowStateA + 101, then flowStateA takes
     * flowStateB + 101 (+102 less one), and an even value returns. From flowStateA 0 the second
     * sum is 202, which is even, leaving flowStateA at 74.
     */
    @Override
    public final void error(String msg) {
        int i = flowStateA + 101;
        flowStateB = i % 128;
        if ((i % 2 == 0 ? 1 : 0) != 0) {
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg);
        } else {
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg);
        }
        int i1 = flowStateB + 102 - 1;
        flowStateA = i1 % 128;
        if ((i1 % 2 != 0 ? 57 : 4) != 57) {
            return;
        }
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateA takes flowStateB + 13 before the call, and flowStateB takes flowStateA + 19 after
     * it.
     */
    @Override
    public final void error(String msg, Object arg) {
        int current = flowStateB;
        int i = current & 0xd;
        int i1 = current ^ 0xd | i;
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.verifiedBleOpeningTypes(delegate, msg, arg);
        int i4 = flowStateA;
        int i5 = (i4 ^ 0x13 | i4 & 0x13) << 1;
        int i6 = -(~i4 & 0x13 | i4 & ~0x13);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowStateB = i7 % 128;
        int i8 = i7 % 2;
    }

    /**
     * The sum is flowStateB + 113 (+114 less one). When it is odd, as from 0, a four-element array
     * is built with its last two slots left null. When it is even, as from 1, the two-argument
     * form is used.
     */
    @Override
    public final void error(String msg, Object arg1, Object arg2) {
        int i = flowStateB + 114;
        int i1 = ((i | 0xffffffff) << 1) - ~i;
        flowStateA = i1 % 128;
        if ((i1 % 2 != 0 ? 0 : 1) != 1) {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[4];
            array[0] = arg1;
            array[1] = arg2;
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, array);
        } else {
            OrigoLogger.verifiedBleOpeningTypes(this.delegate, msg, arg1, arg2);
        }
    }

    /**
     * flowStateA takes flowStateB + 95, and an even sum makes only the call. Afterwards flowStateA
     * is replaced by flowStateB + 99.
     */
    @Override
    public final void error(String msg, Object... arguments) {
        int current = flowStateB;
        int i = current & 0x5f;
        int i1 = -(-(current ^ 0x5f | i));
        int i2 = (i ^ i1) + ((i1 & i) << 1);
        flowStateA = i2 % 128;
        if ((i2 % 2 != 0 ? 1 : 0) != 1) {
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, arguments);
        } else {
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, arguments);
            try {
                int i3 = 21 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        int current2 = flowStateB;
        int i3 = (current2 | 0x63) << 1;
        int i4 = -(~current2 & 0x63 | current2 & ~0x63);
        int i5 = (i3 & i4) + (i4 | i3);
        flowStateA = i5 % 128;
        int i6 = i5 % 2;
    }

    @Override
    public final void error(String msg, Throwable t) {
        int i = flowStateA + 80;
        int i1 = ~i + ((i & ~0) << 1);
        flowStateB = i1 % 128;
        if ((i1 % 2 == 0 ? 60 : 36) != 60) {
            // An error with a Throwable goes through OrigoLogger.values. The other error overloads use
            // OrigoLogger.verifiedBleOpeningTypes. The sum is flowStateA + 79, so from 0 it is odd and
            // this call runs.
            OrigoLogger.values(delegate, msg, t);
            return;
        }
        OrigoLogger.values(delegate, msg, t);
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB becomes flowStateA + 13, and flowStateA becomes that value + 111. false comes
     * back directly when the second sum is even; for example, flowStateA 0 gives 13 and then 124.
     */
    @Override
    public final boolean isErrorEnabled(Marker marker) {
        int i = flowStateA;
        int i1 = (i & 0xd) + (i | 0xd);
        int i2 = i1 % 128;
        flowStateB = i2;
        int i3 = i1 % 2;
        int i4 = i2 & 0x6f;
        int i5 = i4 + (i2 ^ 0x6f | i4);
        flowStateA = i5 % 128;
        if ((i5 % 2 != 0 ? 1 : 0) != 1) {
            return false;
        }
        try {
            int i6 = 72 / 0;
            return false;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB is set from flowStateA with +69 and then with +109. An odd second sum, as from
     * flowStateA 0, returns.
     */
    @Override
    public final void error(Marker marker, String msg) {
        int i = flowStateA;
        int i1 = i & 0x45;
        int i2 = -(-(i ^ 0x45 | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.verifiedBleOpeningTypes(delegate, msg);
        int i5 = flowStateA;
        int i6 = (i5 & 0x6d) + (i5 | 0x6d);
        flowStateB = i6 % 128;
        if ((i6 % 2 == 0 ? 80 : 45) != 80) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * The sum is flowStateA + 91. When it is odd, as from 0, arg is passed directly. When it is
     * even, arg is wrapped in a one-element array.
     */
    @Override
    public final void error(Marker marker, String msg, Object arg) {
        int i = flowStateA;
        int i1 = (i & 0x5b) + (i | 0x5b);
        flowStateB = i1 % 128;
        if ((i1 % 2 == 0 ? 15 : 41) != 15) {
            OrigoLogger.verifiedBleOpeningTypes(this.delegate, msg, arg);
        } else {
            endpointNotPersonalized delegate = this.delegate;
            Object[] array = new Object[1];
            array[0] = arg;
            OrigoLogger.verifiedBleOpeningTypes(delegate, msg, array);
        }
    }

    /**
     * flowStateA takes flowStateB + 117 and then flowStateB + 73, and the second replaces the
     * first.
     */
    @Override
    public final void error(Marker marker, String msg, Object arg1, Object arg2) {
        int i = flowStateB + 118 - 1;
        flowStateA = i % 128;
        int i1 = i % 2;
        OrigoLogger.verifiedBleOpeningTypes(delegate, msg, arg1, arg2);
        int current = flowStateB;
        int i2 = ((current | 0x49) << 1) - (current ^ 0x49);
        flowStateA = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * flowStateB takes flowStateA + 81 and then flowStateA + 41. An odd second sum, as from
     * flowStateA 0, returns.
     */
    @Override
    public final void error(Marker marker, String msg, Object... arguments) {
        int i = flowStateA;
        int i1 = i & 0x51;
        int i2 = i1 - ~-(-(i ^ 0x51 | i1)) - 1;
        flowStateB = i2 % 128;
        int i3 = i2 % 2;
        OrigoLogger.verifiedBleOpeningTypes(delegate, msg, arguments);
        int i4 = flowStateA + 42 - 1;
        flowStateB = i4 % 128;
        if ((i4 % 2 == 0 ? 84 : 83) == 83) {
            return;
        }
        try {
            ((verifiedBleOpeningTypes) null).superHashCode();
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * flowStateB takes flowStateA + 93 before the call, and flowStateA takes flowStateB + 105
     * after it.
     */
    @Override
    public final void error(Marker marker, String msg, Throwable t) {
        int i = flowStateA;
        int i1 = i & 0x5d;
        int i2 = -(-(i ^ 0x5d | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        flowStateB = i3 % 128;
        int i4 = i3 % 2;
        OrigoLogger.values(delegate, msg, t);
        int current = flowStateB;
        int i5 = (current | 0x69) << 1;
        int i6 = -(~current & 0x69 | current & ~0x69);
        int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
        flowStateA = i7 % 128;
        int i8 = i7 % 2;
    }

    // Shared enabled check used by all non-marker is*Enabled methods.
    private static boolean isLevelEnabled() {
        // Takes no level, so isTraceEnabled, isDebugEnabled, isInfoEnabled, isWarnEnabled and
        // isErrorEnabled always report the same value. Whatever OrigoLogger.valueOf() returns is the
        // answer for every level. The sum here is flowStateA + 105, so from flowStateA 0 it is
        // 105, odd, and the call's result is returned on the first branch.
        int i = flowStateA + 106 + 0 - 1;
        // The sum is stored in flowStateB, so each is*Enabled caller reads a moved flowStateB
        // after this returns.
        flowStateB = i % 128;
        if ((i % 2 == 0 ? 34 : 12) != 34) {
            return OrigoLogger.valueOf();
        }
        OrigoLogger.valueOf();
        try {
            throw null;
        } catch (Throwable e) {
            throw e;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}

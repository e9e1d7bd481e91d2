/*
 * Derives timing figures from a reader's scan history: the mean and the largest gap between
 * consecutive timestamps, and how far those gaps spread around the mean. It also reads a name
 * record out of the reader's scan response bytes and gives the last authenticated OID as hex. The
 * public methods take a Reader or AuthenticationInfo and hand off to private helpers; averageDelta
 * and maxDelta each read one half of the entry that summarize builds. Every method reads and
 * rewrites the two static counters, so all calls share that state, and the branch a call takes
 * depends on the calls made before it.
 */
package com.selbevia.origo.statistics.b.b;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ScanStatistics {
    // Control-flow counters; their parity selects the path taken in each method.
    private static int flowCounterA = 1;
    private static int flowCounterB = 0;

    /**
     * Returns the key of summarize's entry, which is the mean gap, or 0 when the history holds
     * fewer than two timestamps.
     */
    public static long averageDelta(Reader reader) {
        long average;
        int i = flowCounterA;
        // (i & 73) + (i | 73) equals i + 73, because the AND and the OR together count each set
        // bit of both operands once; for i = 1 this gives 1 + 73 = 74, an even value. The other
        // counter updates in this class rest on the same kind of identity.
        int i2 = (i & 73) + (i | 73);
        flowCounterB = i2 % 128;
        boolean z = true;
        if (i2 % 2 != 0) {
            z = false;
        }
        if (z) {
            average = summarize(reader.scanHistory()).getKey().longValue();
            int i3 = flowCounterB;
            int i4 = ((i3 | 31) << 1) - (i3 ^ 31);
            flowCounterA = i4 % 128;
            int i5 = i4 % 2;
        } else {
            average = summarize(reader.scanHistory()).getKey().longValue();
            Object obj = null;
            obj.hashCode();
        }
        return average;
    }

    /**
     * Returns the value of summarize's entry, the largest absolute gap, which is found in the same
     * pass as the mean.
     */
    public static long maxDelta(Reader reader) {
        int i = flowCounterA;
        int i2 = (i & 73) + (i | 73);
        flowCounterB = i2 % 128;
        boolean z = true;
        if (i2 % 2 == 0) {
            z = false;
        }
        long longValue = summarize(reader.scanHistory()).getValue().longValue();
        if (z) {
            int trap = 92 / 0;
        }
        int i4 = flowCounterB;
        int i5 = ((i4 ^ 42) + ((i4 & 42) << 1)) - 1;
        flowCounterA = i5 % 128;
        int i6 = i5 % 2;
        return longValue;
    }

    /**
     * The average has to be computed first because the deviation helper measures each gap against
     * it, so the history is walked once in averageDelta and once more in the helper.
     */
    public static long standardDeviation(Reader reader) {
        int i = flowCounterB;
        int i2 = ((i | 33) << 1) - (i ^ 33);
        flowCounterA = i2 % 128;
        if (i2 % 2 != 0) {
            long deviation = standardDeviation(reader.scanHistory(), averageDelta(reader));
            int i3 = flowCounterA;
            int i4 = ((i3 | 107) << 1) - (i3 ^ 107);
            flowCounterB = i4 % 128;
            if (i4 % 2 == 0) {
                return deviation;
            }
            Object obj = null;
            obj.hashCode();
            return 0;
        }
        standardDeviation(reader.scanHistory(), averageDelta(reader));
        Object obj2 = null;
        obj2.hashCode();
        return 0;
    }

    /**
     * On its normal path this gives parseName's result, an empty string when the reader has no
     * scan response data or no name record.
     */
    public static String deviceName(Reader reader) {
        int i = flowCounterA;
        int i2 = (i | 25) + (i & 25);
        flowCounterB = i2 % 128;
        int i3 = i2 % 2;
        String parseName = parseName(reader);
        int i4 = flowCounterB;
        int i5 = ((i4 | 73) << 1) - (i4 ^ 73);
        flowCounterA = i5 % 128;
        int i6 = i5 % 2;
        return parseName;
    }

    /**
     * Gives the last authenticated OID as hex, or an empty string when the info holds no such OID.
     */
    public static String authenticatedOidHex(AuthenticationInfo info) {
        int i = flowCounterB;
        int i2 = i + 109;
        flowCounterA = i2 % 128;
        if (i2 % 2 != 0) {
            String oidHex = oidHex(info);
            int i3 = flowCounterB;
            int i4 = ((i3 & 60) + (i3 | 60)) - 1;
            flowCounterA = i4 % 128;
            if (i4 % 2 != 0) {
                return oidHex;
            }
            Object obj = null;
            obj.hashCode();
            return null;
        }
        oidHex(info);
        Object obj = null;
        obj.hashCode();
        return null;
    }

    private static String oidHex(AuthenticationInfo authenticationInfo) {
        int i = flowCounterA;
        int i2 = (i & 39) + (i | 39);
        flowCounterB = i2 % 128;
        if (i2 % 2 == 0) {
            Oid lastAuthenticatedOid = authenticationInfo.lastAuthenticatedOid();
            // With no authenticated OID, an empty string is returned and dataAsHex is not called.
            if (lastAuthenticatedOid != null) {
                int i4 = flowCounterB;
                int i5 = ((i4 | 46) + (i4 & 46)) - 1;
                flowCounterA = i5 % 128;
                String str = lastAuthenticatedOid.dataAsHex();
                int i6 = flowCounterB;
                int i7 = (i6 & 7) + (i6 | 7);
                flowCounterA = i7 % 128;
                if (i7 % 2 == 0) {
                    int trap = 84 / 0;
                }
                return str;
            }
            int i8 = flowCounterA + 53;
            flowCounterB = i8 % 128;
            return "";
        }
        authenticationInfo.lastAuthenticatedOid();
        Object obj = null;
        obj.hashCode();
        return null;
    }

    // Average and largest gap between consecutive scan timestamps.
    private static Map.Entry<Long, Long> summarize(Collection<Long> collection) {
        int i = flowCounterA;
        int i2 = i + 33;
        flowCounterB = i2 % 128;
        boolean z = false;
        // Both sides of the parity choice make the same test. Fewer than two timestamps leave no
        // gap, so (0, 0) is returned, and the division by size - 1 further down is only reached
        // with a divisor of at least 1.
        if ((i2 % 2 == 0 ? (char) 31 : 4) != 4 ? collection.size() < 2 : collection.size() < 2) {
            z = true;
        }
        if (z) {
            AbstractMap.SimpleImmutableEntry<Long, Long> simpleImmutableEntry = new AbstractMap.SimpleImmutableEntry<>(0L, 0L);
            int i3 = flowCounterA;
            int i4 = (i3 & 41) + (i3 | 41);
            flowCounterB = i4 % 128;
            int i5 = i4 % 2;
            return simpleImmutableEntry;
        }
        Iterator<Long> it = collection.iterator();
        int i6 = flowCounterB + 123;
        flowCounterA = i6 % 128;
        long total = 0;
        long largest = 0;
        // A previous value of 0 means there is no predecessor. The first timestamp, and any
        // timestamp that follows a zero, only seeds previous and adds no gap.
        long previous = 0;
        while (it.hasNext()) {
            int i7 = flowCounterB + 63;
            flowCounterA = i7 % 128;
            Long number = it.next();
            if (previous != 0) {
                // The signed gap goes into the total, while the largest gap is kept by absolute
                // size; for timestamps 100, 250 and 300 the gaps are 150 and 50, so the largest is
                // 150.
                long delta = number.longValue() - previous;
                long abs = Math.abs(delta);
                if (abs > largest) {
                    int i10 = flowCounterB;
                    int i11 = (i10 & 45) + (i10 | 45);
                    flowCounterA = i11 % 128;
                    if (i11 % 2 == 0) {
                        Object obj = null;
                        obj.hashCode();
                    }
                    int i12 = flowCounterA;
                    int i13 = (i12 & 31) + (i12 | 31);
                    flowCounterB = i13 % 128;
                    int i14 = i13 % 2;
                    largest = abs;
                }
                total += delta;
                previous = number.longValue();
                int i15 = flowCounterA;
                int i16 = (i15 | 7) + (i15 & 7);
                flowCounterB = i16 % 128;
                int i17 = i16 % 2;
            } else {
                int i18 = flowCounterB;
                int i19 = ((i18 & 4) + (i18 | 4)) - 1;
                flowCounterA = i19 % 128;
                if (i19 % 2 == 0) {
                    number.longValue();
                    Object obj = null;
                    obj.hashCode();
                }
                previous = number.longValue();
            }
        }
        int size = collection.size();
        // The mean divides by size - 1, the gap count when no timestamp is zero, using integer
        // division: 100, 250, 300 give a total of 200 and a mean of 100. Because the signed gaps
        // telescope, the total equals the last timestamp minus the first.
        AbstractMap.SimpleImmutableEntry<Long, Long> entry = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(total / (size - 1)), Long.valueOf(largest));
        int i20 = flowCounterA;
        int i21 = (i20 & 45) + (i20 | 45);
        flowCounterB = i21 % 128;
        if (i21 % 2 != 0) {
            int trap = 78 / 0;
        }
        return entry;
    }

    // Deviation of the gaps between consecutive timestamps from the given average gap.
    private static long standardDeviation(Collection<Long> collection, long average) {
        int i = flowCounterB;
        int i2 = (i & 57) + (i | 57);
        flowCounterA = i2 % 128;
        // Fewer than two timestamps give 0 without iterating.
        if (collection.size() >= 2) {
            Iterator<Long> it = collection.iterator();
            int i3 = flowCounterA;
            int i4 = (i3 ^ 73) + ((i3 & 73) << 1);
            flowCounterB = i4 % 128;
            long squares = 0;
            long previous = 0;
            while (it.hasNext()) {
                int i5 = flowCounterB + 113;
                flowCounterA = i5 % 128;
                Long number = it.next();
                if (previous != 0) {
                    // Each gap's distance from the given average is squared with Math.pow and cut
                    // to long before it is added; zero timestamps reseed previous just as in
                    // summarize.
                    squares += (long) Math.pow((double) ((number.longValue() - previous) - average), 2.0d);
                    previous = number.longValue();
                    int i8 = flowCounterA;
                    int i9 = (i8 ^ 85) + ((i8 & 85) << 1);
                    flowCounterB = i9 % 128;
                    int i10 = i9 % 2;
                } else {
                    previous = number.longValue();
                    int i11 = flowCounterB;
                    int i12 = (i11 ^ 63) + ((i11 & 63) << 1);
                    flowCounterA = i12 % 128;
                    int i13 = i12 % 2;
                }
            }
            int size = collection.size();
            // The summed squares are divided by size - 1 and the square root is truncated: for
            // 100, 250, 300 with average 100 both squares are 2500, so sqrt(5000 / 2) = 50.
            long deviation = (long) Math.sqrt((double) squares / (size - 1));
            int i14 = flowCounterB;
            int i15 = (i14 ^ 45) + ((i14 & 45) << 1);
            flowCounterA = i15 % 128;
            if (i15 % 2 == 0) {
                int trap = 4 / 0;
            }
            return deviation;
        }
        int i16 = flowCounterB;
        int i17 = (i16 ^ 51) + ((i16 & 51) << 1);
        flowCounterA = i17 % 128;
        int i18 = (flowCounterA + 42) - 1;
        flowCounterB = i18 % 128;
        int i19 = i18 % 2;
        return 0L;
    }

    // Reads the name record out of the reader's optional scan response data.
    private static String parseName(Reader reader) {
        int i = flowCounterA;
        int i2 = (i & 11) + (i | 11);
        flowCounterB = i2 % 128;
        if (i2 % 2 == 0) {
            byte[] scanResponse = reader.getOptionalScanResponseData();
            // Null scan response data gives an empty string.
            if (scanResponse != null) {
                ByteBuffer wrap = ByteBuffer.wrap(scanResponse);
                int i3 = flowCounterB;
                int i4 = (i3 & 43) + (i3 | 43);
                flowCounterA = i4 % 128;
                while (wrap.hasRemaining()) {
                    int i5 = flowCounterA + 1;
                    flowCounterB = i5 % 128;
                    // Each pass uses up one header byte. A byte that is not a name header is
                    // skipped alone, so the scan moves on byte by byte rather than record by
                    // record.
                    byte header = wrap.get();
                    boolean isName;
                    // The counter's parity decides which header test runs; the first test accepts
                    // any byte whose upper four bits equal 2.
                    if (i5 % 2 == 0) {
                        isName = (byte) ((header & ~0xf) >>> 4) == 2;
                    } else {
                        isName = (byte) ((header ^ 0x23) >> 2) == 4;
                    }
                    if (isName) {
                        // The low four bits hold the name length, from 0 to 15 bytes.
                        byte length = (byte) (header & 0xf);
                        ByteBuffer nameSlice = wrap.slice();
                        // Clamping to the bytes left stops a declared length longer than the data
                        // from reading past its end; the outer buffer moves forward by the same
                        // amount.
                        int min = Math.min(nameSlice.limit(), length);
                        ((Buffer) nameSlice).limit(min);
                        ((Buffer) wrap).position(wrap.position() + min);
                        byte[] bytes = new byte[nameSlice.remaining()];
                        nameSlice.get(bytes);
                        // The bytes are decoded with the platform's default charset.
                        String name = new String(bytes);
                        int i6 = flowCounterA + 77;
                        flowCounterB = i6 % 128;
                        int i7 = i6 % 2;
                        return name;
                    }
                    int i8 = flowCounterB;
                    int i9 = ((i8 | 125) << 1) - (i8 ^ 125);
                    flowCounterA = i9 % 128;
                    int i10 = i9 % 2;
                }
                int i11 = flowCounterA;
                int i12 = (i11 & 21) + (i11 | 21);
                flowCounterB = i12 % 128;
                int i13 = i12 % 2;
                // Data with no name header gives an empty string.
                return "";
            }
            int i14 = flowCounterA;
            flowCounterB = (i14 + 11) % 128;
            int i15 = (i14 & 55) + (i14 | 55);
            flowCounterB = i15 % 128;
            int i16 = i15 % 2;
            return "";
        }
        reader.getOptionalScanResponseData();
        Object obj = null;
        obj.hashCode();
        return null;
    }
}

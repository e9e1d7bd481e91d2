/*
 * Records an unlock attempt as a statistics event. The constructor passes EventType.UNLOCK and the
 * thirteen entries from buildEntries to BaseStatisticsEvent, and counters reports one counter with
 * value 1. Every attribute and counter name comes from one of two decode overloads, whose
 * arguments are fixed constants shifted by platform calls such as ViewConfiguration, TextUtils and
 * Color. Values are 0, 0L or an empty string when the reader or authentication info is null. Both
 * decoders keep their working state in static fields of other classes, under a lock.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.d.e.bleVerified;
import com.d.e.supportsSeamless;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.d.OrigoDeviceEligibilityCallback;
import com.selbevia.origo.statistics.b.b.ScanStatistics;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.BaseStatisticsEvent;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UnlockEvent extends BaseStatisticsEvent {
    /**
     * Added to p to form the first char of the five-argument decode.
     */
    private static int charKey = -1592447541;
    /**
     * invocationCount and lastInvocation are written only by counters and affect no result.
     */
    private static int invocationCount;
    /**
     * Added to n to find table positions; the n arguments sit near its negation, so indexBase + n
     * is a small index.
     */
    private static int indexBase = 1603617017;
    private static int lastInvocation = 1;
    private static short[] shortTable;
    /**
     * Added to l to get the length; an l of -38 gives -1, the case where the length is read from
     * the table.
     */
    private static int lengthSalt = 37;
    private static long xorKey = -4219502715986153038L;
    private static byte[] byteTable = {};

    // Collects the attributes of an unlock event, keyed by decoded attribute names.
    private static Map.Entry[] buildEntries(
            UnlockEventType unlockEventType,
            Reader reader,
            List<String> selectedSeosAidConfigurations,
            OrigoEndpointInfo endpointInfo,
            AuthenticationInfo authenticationInfo,
            boolean success) {
        // Thirteen slots, indices 0 to 12, each filled once below in a fixed order.
        Map.Entry[] entries = new Map.Entry[13];

        float scrollFriction = ViewConfiguration.getScrollFriction();
        // The nested comparisons turn the friction into -1, 0 or 1, which shifts the decode
        // argument; the same sign pattern recurs in later entries.
        entries[0] = new AbstractMap.SimpleEntry<>(decode("", 34538 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern(), unlockEventType.name());

        float scrollFriction1 = ViewConfiguration.getScrollFriction();
        entries[1] = new AbstractMap.SimpleEntry<>(decode((byte) (Color.argb(0, 0, 0, 0) - 24), -1603617017 + (android.os.Process.myPid() >> 22), -38 - (ViewConfiguration.getJumpTapTimeout() >> 16), (short) ((scrollFriction1 > 0.0F ? 1 : scrollFriction1 == 0.0F ? 0 : -1) + 109), TextUtils.getOffsetBefore("", 0) + 1592447623).intern(), reader != null ? reader.rssi() : 0);

        // bytesToHexString gets the reader's optional scan response data; with no reader the value
        // is an empty string.
        entries[2] = new AbstractMap.SimpleEntry<>(decode((byte) (-9 - View.combineMeasuredStates(0, 0)), View.MeasureSpec.getMode(0) - 1603617013, Color.green(0) - 38, (short) (-4 - (ViewConfiguration.getEdgeSlop() >> 16)), TextUtils.indexOf("", '0', 0) + 1592447656).intern(), reader != null ? OrigoAdditionalMetadata.bytesToHexString(reader.getOptionalScanResponseData()) : "");

        float scrollFriction2 = ViewConfiguration.getScrollFriction();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        String addressKey = decode((byte) ((scrollFriction2 > 0.0F ? 1 : scrollFriction2 == 0.0F ? 0 : -1) + 71), -1603617003 - (ViewConfiguration.getFadingEdgeLength() >> 16), (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 39, (short) (21 - View.MeasureSpec.getSize(0)), ImageFormat.getBitsPerPixel(0) + 1592447640).intern();
        // The address value stays Integer 0 unless both the reader and its address are non-null,
        // so the entry's value type differs between the two cases.
        Object address = Integer.valueOf(0);
        if (reader != null && reader.address() != null) {
            address = OrigoDeviceEligibilityCallback.valueOf(reader.address());
        }
        entries[3] = new AbstractMap.SimpleEntry<>(addressKey, address);

        entries[4] = new AbstractMap.SimpleEntry<>(decode("", 45233 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(), selectedSeosAidConfigurations);

        // endpointInfo must be non-null here; reader and authenticationInfo are the arguments
        // checked for null.
        entries[5] = new AbstractMap.SimpleEntry<>(decode((byte) (TextUtils.indexOf("", '0', 0, 0) - 125), (ViewConfiguration.getScrollDefaultDelay() >> 16) - 1603616998, View.resolveSize(0, 0) - 38, (short) (-100 - TextUtils.indexOf("", '0')), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1592447610).intern(), endpointInfo.getSeosId());

        // averageDelta, maxDelta and standardDeviation of ScanStatistics are all 0L when reader is
        // null.
        entries[6] = new AbstractMap.SimpleEntry<>(decode("", 42373 - (android.os.Process.myPid() >> 22)).intern(), reader != null ? ScanStatistics.averageDelta(reader) : 0L);

        entries[7] = new AbstractMap.SimpleEntry<>(decode("", 27883 - (ViewConfiguration.getKeyRepeatDelay() >> 16)).intern(), reader != null ? ScanStatistics.maxDelta(reader) : 0L);

        entries[8] = new AbstractMap.SimpleEntry<>(decode((byte) ((byte) KeyEvent.getModifierMetaStateMask() + 50), (ViewConfiguration.getMaximumFlingVelocity() >> 16) - 1603616990, ImageFormat.getBitsPerPixel(0) - 37, (short) (-31 - (ViewConfiguration.getPressedStateDuration() >> 16)), 1592447623 - Gravity.getAbsoluteGravity(0, 0)).intern(), reader != null ? ScanStatistics.standardDeviation(reader) : 0L);

        entries[9] = new AbstractMap.SimpleEntry<>(decode("", 53759 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), reader != null ? ScanStatistics.deviceName(reader) : "");

        entries[10] = new AbstractMap.SimpleEntry<>(decode("", 15527 - Gravity.getAbsoluteGravity(0, 0)).intern(), reader != null ? reader.getName() : "");

        entries[11] = new AbstractMap.SimpleEntry<>(decode("", (ViewConfiguration.getWindowTouchSlop() >> 8) + 54181).intern(), authenticationInfo != null ? ScanStatistics.authenticatedOidHex(authenticationInfo) : "");

        long uptimeMillis = SystemClock.uptimeMillis();
        entries[12] = new AbstractMap.SimpleEntry<>(decode((byte) (107 - Color.green(0)), (ViewConfiguration.getTouchSlop() >> 8) - 1603616962, -38 - (ViewConfiguration.getJumpTapTimeout() >> 16), (short) (TextUtils.lastIndexOf("", '0') - 12), 1592447612 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern(), Boolean.valueOf(success));

        return entries;
    }

    @Override
    public final Map<String, Number> counters() {
        // This arithmetic only cycles the two statics through 0 to 127: from 0, lastInvocation
        // becomes 29 and invocationCount becomes (29 + 111) % 128 = 12.
        int counter = invocationCount + 29;
        lastInvocation = counter % 128;
        long uptimeMillis = SystemClock.uptimeMillis();
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // singletonMap returns an immutable one-entry map, so callers cannot add counters to it.
        Map<String, Number> map = Collections.<String, Number>singletonMap(
                decode((byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 25), -1603616947 - ExpandableListView.getPackedPositionType(0L), -37 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1), (short) (93 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1592447623).intern(),
                1
        );
        counter = lastInvocation + 111;
        invocationCount = counter % 128;
        return map;
    }

    public UnlockEvent(UnlockEventType unlockEventType, Reader reader, List<String> selectedSeosAidConfigurations, OrigoEndpointInfo endpointInfo, AuthenticationInfo authenticationInfo, boolean success) {
        // buildEntries is static, so it can run as an argument to super before the object exists.
        super(StatisticsEvent.EventType.UNLOCK, buildEntries(unlockEventType, reader, selectedSeosAidConfigurations, endpointInfo, authenticationInfo, success));
    }

    /**
     * Each char is the input char XOR index times n XOR xorKey, cut to 16 bits; n and the index
     * live in bleVerified fields, hence the lock. A null s leaves chars null, so chars.length
     * throws NullPointerException.
     */
    private static String decode(String s, int n) {
        char[] chars = null;
        if (s != null) // null check
            chars = s.toCharArray(); // conversion
        // obtain synchronization lock
        synchronized (bleVerified.valueOf) {
            // initialize transient context
            bleVerified.values = n;
            // prepare resulting array
            char[] result = new char[chars.length];
            // cycle decrypting
            for (bleVerified.verifiedBleOpeningTypes = 0; bleVerified.verifiedBleOpeningTypes < chars.length; bleVerified.verifiedBleOpeningTypes++)
                // xor decode char
                result[bleVerified.verifiedBleOpeningTypes] = (char) (chars[bleVerified.verifiedBleOpeningTypes] ^ bleVerified.verifiedBleOpeningTypes * bleVerified.values ^ xorKey);
            // return decoded string
            return new String(result);
        }
    }

    /**
     * Each char is the previous one plus ((table value + x) ^ y), starting from p + charKey. It
     * reads byteTable when that is non-null, else shortTable, backward one entry per char; a
     * length of zero or less yields an empty string.
     */
    private static String decode(byte y, int n, int l, short x, int p) {
        // obtain synchronization lock
        synchronized (supportsSeamless.verifiedBleOpeningTypes) {
            // prepare resulting string
            StringBuilder out = new StringBuilder();
            // calculate coded string length
            int len = l + lengthSalt;
            // a length of -1 means the real length is read from the table
            boolean codedLength = len == -1;
            if (codedLength) {
                // The sum is narrowed to a byte here and to a short below, so a sum past the
                // type's maximum wraps negative and the result is an empty string.
                if (byteTable != null) {
                    len = (byte) (byteTable[indexBase + n] + lengthSalt);
                } else {
                    len = (short) (shortTable[indexBase + n] + lengthSalt);
                }
            }
            // check positive length
            if (len > 0) {
                // initialize
                supportsSeamless.OrigoDeviceEligibilityCallback = n + len - 2 + indexBase + (codedLength ? 1 : 0);
                // The reads run from indexBase + n + len - 2 down to indexBase + n, or with a
                // table length from indexBase + n + len - 1 down to indexBase + n + 1, skipping
                // the length entry.
                supportsSeamless.recommendedRssiSensitivity = (char) (p + charKey);
                out.append(supportsSeamless.recommendedRssiSensitivity);
                supportsSeamless.valueOf = supportsSeamless.recommendedRssiSensitivity;
                // cycle decoding
                for (supportsSeamless.values = 1; supportsSeamless.values < len; supportsSeamless.values++) {
                    // decode relative to the previous char
                    if (byteTable != null) {
                        byte value = byteTable[supportsSeamless.OrigoDeviceEligibilityCallback--];
                        // (byte) narrows value + x before the XOR and y is sign-extended, so the
                        // step can be negative; the char cast then keeps 16 bits.
                        supportsSeamless.recommendedRssiSensitivity = (char) (supportsSeamless.valueOf + ((byte) (value + x) ^ y));
                    } else {
                        short value = shortTable[supportsSeamless.OrigoDeviceEligibilityCallback--];
                        supportsSeamless.recommendedRssiSensitivity = (char) (supportsSeamless.valueOf + ((short) (value + x) ^ y));
                    }
                    out.append(supportsSeamless.recommendedRssiSensitivity);
                    supportsSeamless.valueOf = supportsSeamless.recommendedRssiSensitivity;
                }
            }
            return out.toString();
        }
    }
}

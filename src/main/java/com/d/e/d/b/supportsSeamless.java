/*
 * Builds twelve fixed BigInteger values and a five-entry name list once, when the class loads, and
 * then serves three lookups that compute their result on first use and cache it under the class
 * lock. OrigoDeviceEligibilityCallback hashes each line of a file, or falls back to hashing
 * name-value pairs fetched through supportsTwistAndGo, and keeps only the hashes equal to one of
 * the twelve values. recommendedRssiSensitivity scans a directory, reads a named value for each
 * matching entry and joins the values into one cached string. Each lookup passes its own
 * recommendedRssiSensitivity record to the caller's object when one is given. All text comes from
 * two char-decoding helpers; each keeps its loop index in static fields of another class, so each
 * one locks that class's object.
 */
package com.d.e.d.b;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.d.e.d.supportsTap;
import com.d.e.d.valueOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class supportsSeamless {
    private static int setupCounter = 1;
    private static int updateCounter;

    /**
     * decodeText uses this constant twice: it passes it to valueOf.valueOf, and it multiplies it
     * by each position. Changing it changes every string that decodeText produces.
     */
    private static long xorKey = 9066192152906078876L;
    /**
     * decodeChars multiplies each position index by this value. Only the low 16 bits of the
     * product survive the char cast.
     */
    private static long xorMultiplier = -4794939136197647030L;
    /**
     * decodeChars reads from this buffer. Each call reads indices offset through offset+length-1,
     * so every offset and length used below must stay inside its bounds.
     */
    private static char[] encodedData = new char[0];

    /**
     * Holds the five names set in the static block. The fallback path in
     * OrigoDeviceEligibilityCallback reads these names in order.
     */
    private static final String[] keyFileNames;
    /**
     * verifiedBleOpeningTypes returns this value as it stands.
     */
    private static String endpointName = null;
    /**
     * This record, and the two below, belongs to one lookup. It is handed to any caller that
     * passes its own record.
     */
    private static final supportsTwistAndGo.recommendedRssiSensitivity endpointSensitivity = new supportsTwistAndGo.recommendedRssiSensitivity();
    /**
     * Caches the recommendedRssiSensitivity result. While it is null, the directory scan runs
     * again on the next call.
     */
    private static String keyFilePath = null;
    private static final supportsTwistAndGo.recommendedRssiSensitivity keyPathSensitivity = new supportsTwistAndGo.recommendedRssiSensitivity();
    /**
     * Null until the first OrigoDeviceEligibilityCallback call. From then on, every caller
     * receives this same set instance.
     */
    private static Set<BigInteger> keyIds = null;
    private static final supportsTwistAndGo.recommendedRssiSensitivity mobileKeysSensitivity = new supportsTwistAndGo.recommendedRssiSensitivity();

    private static BigInteger keyBle;

    private static BigInteger keyDeviceEligibility;

    private static BigInteger keyEndpointSetUp;

    private static BigInteger keyNfc;

    /**
     * This field is package-private, unlike the other eleven key fields, so other classes in the
     * package can read it.
     */
    static BigInteger keyRssi;

    private static BigInteger keySeamless;

    private static BigInteger keyStartUp;

    private static BigInteger keyTap;

    private static BigInteger keyTwistAndGo;

    private static BigInteger keyValueOf;

    private static BigInteger keyValues;

    private static BigInteger keyVerifiedBle;

    static {
        // Each key below takes its decoding inputs from platform calls with fixed arguments. Here
        // PointF.length(0, 0) is 0.0, so lengthSign is 0.
        float endX = PointF.length(0.0f, 0.0f);
        int lengthSign = (endX > 0.0f ? 1 : (endX == 0.0f ? 0 : -1));

        String obfuscatedString0 = "";
        Object[] tmpValues0 = new Object[1];
        decodeText(obfuscatedString0, lengthSign, tmpValues0);
        String deobfuscatedKeyRssi = (String) tmpValues0[0];

        // Radix 16 means the decoded text must be hex. Otherwise BigInteger throws
        // NumberFormatException and class initialisation fails.
        keyRssi = new BigInteger(deobfuscatedKeyRssi, 16);

        int keyCode = KeyEvent.keyCodeFromString("");

        String obfuscatedString1 = "";
        Object[] tmpValues1 = new Object[1];
        decodeText(obfuscatedString1, keyCode, tmpValues1);
        String deobfuscatedKeyValues = (String) tmpValues1[0];

        keyValues = new BigInteger(deobfuscatedKeyValues, 16);

        int maximumDrawingCacheSize = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;

        String obfuscatedString2 = "";
        Object[] tmpValues2 = new Object[1];
        decodeText(obfuscatedString2, maximumDrawingCacheSize, tmpValues2);
        String deobfuscatedKeyValueOf = (String) tmpValues2[0];

        keyValueOf = new BigInteger(deobfuscatedKeyValueOf, 16);

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The sign of the timeout (-1, 0 or 1) is added to 34115, so a positive timeout gives a
        // key of 34116.
        char key3 = (char) ((globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1)) + 34115);
        // Shifting right by 16 gives 0 for any duration below 65536 ms, which leaves a length of
        // 32.
        int length3 = 32 - (ViewConfiguration.getPressedStateDuration() >> 16);
        // lastIndexOf returns -1 when the char is absent, which it is from the empty string, so
        // offset3 is 11.
        int offset3 = 10 - TextUtils.lastIndexOf("", '0');
        Object[] tmpValues3 = new Object[1];
        decodeChars(key3, length3, offset3, tmpValues3);
        String deobfuscatedKeyVerifiedBle = (String) tmpValues3[0];

        keyVerifiedBle = new BigInteger(deobfuscatedKeyVerifiedBle, 16);

        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an int. The key is
        // therefore -16734651 + 16777216 = 42565.
        char key4 = (char) (-16734651 - Color.rgb(0, 0, 0));
        int length4 = 32 - (ViewConfiguration.getPressedStateDuration() >> 16);
        // For packed position 0 getPackedPositionChild returns -1, so offset4 is 43. That is 11 +
        // 32, so this slice starts right where the previous 32-char slice ends.
        int offset4 = ExpandableListView.getPackedPositionChild(0L) + 44;
        Object[] tmpValues4 = new Object[1];
        decodeChars(key4, length4, offset4, tmpValues4);
        String deobfuscatedKeyDeviceEligibility = (String) tmpValues4[0];

        keyDeviceEligibility = new BigInteger(deobfuscatedKeyDeviceEligibility, 16);

        // Android thread priorities run from -20 to 19, so adding 20 gives 0 to 39. Shifting right
        // by 6 then makes the key 0.
        char key5 = (char) ((Process.getThreadPriority(0) + 20) >> 6);
        int length5 = TextUtils.indexOf("", '0') + 33;
        // Color.alpha(0) is 0, so offset5 is 75, which is 43 + 32.
        int offset5 = 75 - Color.alpha(0);
        Object[] tmpValues5 = new Object[1];
        decodeChars(key5, length5, offset5, tmpValues5);
        String deobfuscatedKeyBle = (String) tmpValues5[0];

        keyBle = new BigInteger(deobfuscatedKeyBle, 16);

        // resolveSizeAndState(0, 0, 0) returns 0 for an unspecified measure spec, so key6 is 0.
        char key6 = (char) View.resolveSizeAndState(0, 0, 0);
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        int length6 = 33 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1));
        // getBitsPerPixel returns -1 for the unknown format 0, so offset6 is 107, which is 75 +
        // 32.
        int offset6 = ImageFormat.getBitsPerPixel(0) + 108;
        Object[] tmpValues6 = new Object[1];
        decodeChars(key6, length6, offset6, tmpValues6);
        String deobfuscatedKeyTap = (String) tmpValues6[0];

        keyTap = new BigInteger(deobfuscatedKeyTap, 16);

        // getDefaultSize(0, 0) is 0, so key7 is 370.
        char key7 = (char) (370 - View.getDefaultSize(0, 0));
        float minVolume = AudioTrack.getMinVolume();
        int length7 = (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)) + 32;
        // getPackedPositionGroup(0L) is 0, so offset7 is 139. The slices continue in steps of 32
        // with 171 and 203 below.
        int offset7 = ExpandableListView.getPackedPositionGroup(0L) + 139;
        Object[] tmpValues7 = new Object[1];
        decodeChars(key7, length7, offset7, tmpValues7);
        String deobfuscatedKeySeamless = (String) tmpValues7[0];

        keySeamless = new BigInteger(deobfuscatedKeySeamless, 16);

        long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
        char key8 = (char) (1 - (globalActionKeyTimeout1 < 0L ? -1 : (globalActionKeyTimeout1 == 0L ? 0 : 1)));
        int length8 = 31 - TextUtils.indexOf("", '0', 0, 0);
        // getMirror('0') returns '0' unchanged, which is 48, so offset8 is 171.
        int offset8 = 219 - AndroidCharacter.getMirror('0');
        Object[] tmpValues8 = new Object[1];
        decodeChars(key8, length8, offset8, tmpValues8);
        String deobfuscatedKeyTwistAndGo = (String) tmpValues8[0];

        keyTwistAndGo = new BigInteger(deobfuscatedKeyTwistAndGo, 16);

        char key9 = (char) TextUtils.getCapsMode("", 0, 0);
        int length9 = TextUtils.lastIndexOf("", '0') + 33;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        int offset9 = (complexToFraction > 0.0f ? 1 : (complexToFraction == 0.0f ? 0 : -1)) + 203;
        Object[] tmpValues9 = new Object[1];
        decodeChars(key9, length9, offset9, tmpValues9);
        String deobfuscatedKeyNfc = (String) tmpValues9[0];

        keyNfc = new BigInteger(deobfuscatedKeyNfc, 16);

        // indexOf returns -1 for the absent char, so key10 is -1 - (-1) = 0.
        int key10 = -1 - TextUtils.indexOf("", '0');

        String obfuscatedString10 = "";
        Object[] tmpValues10 = new Object[1];
        decodeText(obfuscatedString10, key10, tmpValues10);
        String deobfuscatedKeyStartUp = (String) tmpValues10[0];

        keyStartUp = new BigInteger(deobfuscatedKeyStartUp, 16);

        // Color.blue(0) is 0, so the key is 23943.
        char key11 = (char) (Color.blue(0) + 23943);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int length11 = (packedPositionForGroup < 0L ? -1 : (packedPositionForGroup == 0L ? 0 : 1)) + 32;
        int offset11 = 235 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] tmpValues11 = new Object[1];
        decodeChars(key11, length11, offset11, tmpValues11);
        String deobfuscatedKeyEndpointSetUp = (String) tmpValues11[0];

        keyEndpointSetUp = new BigInteger(deobfuscatedKeyEndpointSetUp, 16);

        // keyFileNamePos moves up after each of the first four stores. The fifth store, at index
        // 4, fills the last slot without moving it.
        String[] strArr = new String[5];
        int keyFileNamePos = 0;

        String obfuscatedString1_0 = "";
        Object[] tmpValues1_0 = new Object[1];
        decodeText(obfuscatedString1_0, Color.alpha(0), tmpValues1_0);
        String deobfuscatedKeyFileNames0 = (String) tmpValues1_0[0];

        strArr[keyFileNamePos] = deobfuscatedKeyFileNames0;
        ++keyFileNamePos;

        char key1_1 = (char) TextUtils.getOffsetAfter("", 0);
        long elapsedCpuTime = Process.getElapsedCpuTime();
        // A positive elapsed CPU time gives a length of 16.
        int length1_1 = (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)) + 15;
        // Shifting the thread id right by 22 gives 0 for any id below 4194304, so the offset is
        // 267.
        int offset1_1 = (Process.myTid() >> 22) + 267;
        Object[] tmpValues1_1 = new Object[1];
        decodeChars(key1_1, length1_1, offset1_1, tmpValues1_1);
        String deobfuscatedKeyFileNames1 = (String) tmpValues1_1[0];

        strArr[keyFileNamePos] = deobfuscatedKeyFileNames1;
        ++keyFileNamePos;

        String obfuscatedString1_2 = "";
        Object[] tmpValues1_2 = new Object[1];
        decodeText(obfuscatedString1_2, TextUtils.getTrimmedLength(""), tmpValues1_2);
        String deobfuscatedKeyFileNames2 = (String) tmpValues1_2[0];

        strArr[keyFileNamePos] = deobfuscatedKeyFileNames2;
        ++keyFileNamePos;

        String obfuscatedString3_3 = "";
        Object[] tmpValues3_3 = new Object[1];
        decodeText(obfuscatedString3_3, Color.alpha(0), tmpValues3_3);
        String deobfuscatedKeyFileNames3 = (String) tmpValues3_3[0];

        strArr[keyFileNamePos] = deobfuscatedKeyFileNames3;
        ++keyFileNamePos;

        char key4_4 = (char) ((ViewConfiguration.getLongPressTimeout() >> 16) + 47634);
        int keyRepeatTimeout = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 30;
        int touchSlop = 283 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] tmpValues4_4 = new Object[1];
        decodeChars(key4_4, keyRepeatTimeout, touchSlop, tmpValues4_4);
        String deobfuscatedKeyFileNames4 = (String) tmpValues4_4[0];

        strArr[keyFileNamePos] = deobfuscatedKeyFileNames4;

        // keyFileNames is assigned only here, so the list of names is fixed after class load. The
        // array itself can still be changed in place.
        keyFileNames = strArr;

        int counterValue = updateCounter + 55;
        setupCounter = counterValue % 128;
        int parity = counterValue % 2;
    }

    /**
     * Returns the subset of the twelve key values that match hashes taken from device data. The
     * set is computed on the first call under the class lock, and later calls return it without
     * recomputing.
     */
    public static Set<BigInteger> OrigoDeviceEligibilityCallback(Context context, supportsTwistAndGo.recommendedRssiSensitivity sensitivity) {
        synchronized (supportsSeamless.class) {
            // Only the first call fills the set. An empty result is cached as well, so later calls
            // do not try again.
            if (keyIds == null) {
                keyIds = new HashSet<>();
                try {
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    // getPackedPositionForChild sets the top bit, so the packed value is negative,
                    // its sign is -1, and key0_4 is 0.
                    int key0_4 = -1 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1));

                    String obfuscatedString0 = "";
                    Object[] tmpValues0 = new Object[1];
                    decodeText(obfuscatedString0, key0_4, tmpValues0);
                    String deobfuscatedFilename = (String) tmpValues0[0];

                    // supportsTwistAndGo resolves the file, and it also receives
                    // mobileKeysSensitivity.
                    File keyFile = supportsTwistAndGo.valueOf(deobfuscatedFilename, mobileKeysSensitivity);
                    BufferedReader keyFileReader = null;
                    try {
                        keyFileReader = new BufferedReader(new FileReader(keyFile));
                        while (true) {
                            // At end of file readLine returns null, and hashing null throws. The
                            // catch below closes the reader and rethrows, and the outer catch
                            // discards the error. Every line hashed up to that point stays in
                            // keyIds.
                            byte[] digestBytes = digestBytes(keyFileReader.readLine());
                            if (digestBytes == null) {
                                break;
                            }
                            // Signum 1 reads the digest as an unsigned magnitude, so the value is
                            // positive even when the first byte has its high bit set. This lets it
                            // equal a value parsed from hex. An empty digest becomes zero.
                            keyIds.add(new BigInteger(1, digestBytes));
                        }
                    } catch (Throwable th) {
                        // Errors from close are ignored, so the throwable rethrown is the original
                        // one.
                        if (keyFileReader != null) {
                            try {
                                keyFileReader.close();
                            } catch (IOException e2) {
                            }
                        }
                        throw th;
                    }
                    keyFileReader.close();
                } catch (Exception e3) {
                }
                // The fallback runs only when the file produced nothing.
                if (keyIds.isEmpty()) {
                    int i = 0;
                    while (i < keyFileNames.length) {
                        String tmpValue = supportsTwistAndGo.recommendedRssiSensitivity(context, keyFileNames[i], mobileKeysSensitivity);
                        // TextUtils.isEmpty is true for both null and "", so names without a value
                        // add nothing.
                        if (!TextUtils.isEmpty(tmpValue)) {
                            StringBuilder sb = new StringBuilder();

                            int blue = Color.blue(0);

                            String obfuscatedString0 = "";
                            Object[] tmpValues0 = new Object[1];
                            decodeText(obfuscatedString0, blue, tmpValues0);
                            String deobfuscatedTmpValue0 = (String) tmpValues0[0];

                            // The hashed text is the file name, then a decoded separator, then the
                            // looked-up value. For example, a name N with value V hashes N +
                            // separator + V.
                            keyIds.add(new BigInteger(1, digestBytes(sb.append(keyFileNames[i]).append(deobfuscatedTmpValue0).append(tmpValue).toString())));
                        }
                        i += 1;
                    }
                }
                // After this intersection the set holds only values equal to one of the twelve
                // keys, so it has at most twelve members. Hashes that match none of them are
                // dropped.
                keyIds.retainAll(Arrays.asList(new BigInteger[]{keyRssi, keyValues, keyBle, keyStartUp, keyEndpointSetUp, keyValueOf, keyVerifiedBle, keyDeviceEligibility, keyTap, keyTwistAndGo, keySeamless, keyNfc}));
            }
        }
        // This step runs outside the lock and on every call, even when the set is already cached.
        if (sensitivity != null) {
            sensitivity.verifiedBleOpeningTypes(mobileKeysSensitivity);
        }
        return keyIds;
    }

    /**
     * Returns endpointName as it stands, and passes endpointSensitivity to the caller's record
     * when one is given.
     */
    public static String verifiedBleOpeningTypes(supportsTwistAndGo.recommendedRssiSensitivity sensitivity) throws Exception {
        synchronized (supportsSeamless.class) {
            String currentName = endpointName;
        }
        if (sensitivity != null) {
            sensitivity.verifiedBleOpeningTypes(endpointSensitivity);
        }
        return endpointName;
    }

    /**
     * Builds the path string once from a directory listing and caches it. Later calls skip
     * straight to handing over keyPathSensitivity and returning the cached string.
     */
    public static String recommendedRssiSensitivity(supportsTwistAndGo.recommendedRssiSensitivity sensitivity) {
        synchronized (supportsSeamless.class) {
            if (keyFilePath == null) {
                long threadTime = SystemClock.currentThreadTimeMillis();
                // For a non-negative thread time the comparison with -1 gives 1, so dirKey is 0.
                char dirKey = (char) ((threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) - 1);
                // This reads 5 chars starting at offset 2, since getMode(0) is 0. That covers
                // indices 2 to 6.
                int dirLength = View.resolveSizeAndState(0, 0, 0) + 5;
                int dirOffset = 2 - View.MeasureSpec.getMode(0);
                Object[] dirValues = new Object[1];
                decodeChars(dirKey, dirLength, dirOffset, dirValues);
                String directory = (String) dirValues[0];

                // File.list returns null when the path is not a readable directory. The loop then
                // throws NullPointerException out of this method, and keyFilePath stays null, so
                // the next call scans again.
                for (String str : new File(directory).list()) {

                    String obfuscatedString0 = "";
                    int edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;
                    Object[] tmpValues0 = new Object[1];
                    decodeText(obfuscatedString0, edgeSlop, tmpValues0);

                    String deobfuscatedString = (String) tmpValues0[0];
                    // String.matches treats the decoded text as a regular expression, and the
                    // whole entry name must match it.
                    if (str.matches(deobfuscatedString)) {
                        StringBuilder sb = new StringBuilder();

                        int combineMeasuredStates = View.combineMeasuredStates(0, 0);

                        String obfuscatedString1 = "";
                        Object[] tmpValues1 = new Object[1];
                        decodeText(obfuscatedString1, combineMeasuredStates, tmpValues1);
                        String deobfuscatedStringPrefix = (String) tmpValues1[0];

                        StringBuilder sb2 = sb.append(deobfuscatedStringPrefix).append(str);
                        int offsetAfter = TextUtils.getOffsetAfter("", 0);

                        String obfuscatedString2 = "";
                        Object[] tmpValues2 = new Object[1];
                        decodeText(obfuscatedString2, offsetAfter, tmpValues2);
                        String deobfuscatedStringSuffix = (String) tmpValues2[0];

                        // The full path is a decoded prefix, then the entry name, then a decoded
                        // suffix.
                        String filePath = sb2.append(deobfuscatedStringSuffix).toString();

                        long elapsedCpuTime = Process.getElapsedCpuTime();
                        char nameKey = (char) (1 - (elapsedCpuTime < 0L ? -1 : (elapsedCpuTime == 0L ? 0 : 1)));
                        // lastIndexOf returns -1 here, so nameLength is 1 and nameOffset is 7.
                        // That is the index just after the directory slice.
                        int nameLength = -TextUtils.lastIndexOf("", '0', 0);
                        int nameOffset = TextUtils.lastIndexOf("", '0', 0) + 8;
                        Object[] tmpValues3 = new Object[1];
                        decodeChars(nameKey, nameLength, nameOffset, tmpValues3);

                        String deobfuscatedName = (String) tmpValues3[0];

                        // supportsTwistAndGo reads the named value from that path, and it also
                        // receives keyPathSensitivity.
                        String value = supportsTwistAndGo.OrigoDeviceEligibilityCallback(filePath, deobfuscatedName, keyPathSensitivity);

                        // Results build up across matching entries. Each match appends to what the
                        // earlier matches produced, because keyFilePath is reassigned inside the
                        // loop.
                        StringBuilder sb3 = new StringBuilder().append(keyFilePath == null ? "" : keyFilePath);

                        String suffix;
                        // An empty or null value appends nothing. keyFilePath still becomes
                        // non-null here (possibly ""), so a later call will not scan again.
                        if (TextUtils.isEmpty(value)) {
                            suffix = "";
                        } else {
                            StringBuilder sb4 = new StringBuilder().append(value);

                            int scrollDefaultDelay = ViewConfiguration.getScrollDefaultDelay() >> 16;

                            String obfuscatedString4 = "";
                            Object[] tmpValues4 = new Object[1];
                            decodeText(obfuscatedString4, scrollDefaultDelay, tmpValues4);
                            String deobfuscatedScrollDefault = (String) tmpValues4[0];

                            // For example, values "a" and "b" from two matching entries give "a",
                            // then the separator, then "b", then the separator.
                            suffix = sb4.append(deobfuscatedScrollDefault).toString();
                        }

                        keyFilePath = sb3.append(suffix).toString();
                    }
                }
            }
        }
        if (sensitivity != null) {
            sensitivity.verifiedBleOpeningTypes(keyPathSensitivity);
        }
        return keyFilePath;
    }

    // Hashes the string with a reflectively obtained MessageDigest; empty array if the algorithm is missing.
    private static byte[] digestBytes(String str) {
        try {
            MessageDigest messageDigest;

            // getBitsPerPixel(0) is -1, so key_1 is 53357. The name is 3 chars read from offset 8,
            // because resolveSize and getSize both return 0 here.
            int bitsPerPixel = ImageFormat.getBitsPerPixel(0);
            char key_1 = (char) (53356 - bitsPerPixel);
            int algorithmLength = 3 - View.resolveSize(0, 0);
            int algorithmOffset = View.MeasureSpec.getSize(0) + 8;
            Object[] tmpValues = new Object[1];
            decodeChars(key_1, algorithmLength, algorithmOffset, tmpValues);

            String algorithm = (String) tmpValues[0];

            int counterValue = setupCounter + 33;
            updateCounter = counterValue % 128;
            int result = counterValue % 2;
            try {
                // The digest is obtained by reflection. A class and a static method taking one
                // String are looked up by their decoded names, and the method is invoked with the
                // algorithm name.
                Object[] invokeArgs = {algorithm};

                long uptimeMillis = SystemClock.uptimeMillis();
                // A positive uptime gives a sign of 1, so classKey is 0.
                int classKey = (uptimeMillis < 0L ? -1 : (uptimeMillis == 0L ? 0 : 1)) - 1;

                String obfuscatedString2 = "";
                Object[] tmpValues2 = new Object[1];
                decodeText(obfuscatedString2, classKey, tmpValues2);
                String deobfuscatedString2 = (String) tmpValues2[0];

                Class<?> clazz = Class.forName(deobfuscatedString2);

                String obfuscatedString3 = "";
                Object[] tmpValues3 = new Object[1];
                decodeText(obfuscatedString3, ViewConfiguration.getMinimumFlingVelocity() >> 16, tmpValues3);
                String deobfuscatedMethodName = (String) tmpValues3[0];

                Method method = clazz.getMethod(deobfuscatedMethodName, String.class);
                messageDigest = (MessageDigest) method.invoke(null, invokeArgs);
            } catch (Throwable th) {
                // Method.invoke wraps exceptions from the target in InvocationTargetException.
                // Rethrowing the cause lets NoSuchAlgorithmException reach the catch below, which
                // returns an empty array.
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            // String.getBytes uses the platform default charset. A null str throws here, which
            // ends the read loop in OrigoDeviceEligibilityCallback.
            messageDigest.update(str.getBytes());
            byte[] result3;
            try {
                String obfuscatedString5 = "";
                Object[] tmpValues5 = new Object[1];
                decodeText(obfuscatedString5, ViewConfiguration.getWindowTouchSlop() >> 8, tmpValues5);
                String deobfuscatedString5 = (String) tmpValues5[0];
                Class<?> clazz = Class.forName(deobfuscatedString5);

                String obfuscatedString6 = "";
                Object[] tmpValues6 = new Object[1];

                int edgeSlop = ViewConfiguration.getEdgeSlop() >> 16;

                decodeText(obfuscatedString6, edgeSlop, tmpValues6);
                String deobfuscatedMethodName2 = (String) tmpValues6[0];

                // This looks up a method that takes no arguments and invokes it on the digest. The
                // result is cast to byte[].
                Method method = clazz.getMethod(deobfuscatedMethodName2);
                result3 = (byte[]) method.invoke(messageDigest);
            } catch (Throwable th2) {
                Throwable cause2 = th2.getCause();
                if (cause2 != null) {
                    throw cause2;
                }
                throw th2;
            }
            int i = setupCounter + 51;
            updateCounter = i % 128;
            if (i % 2 == 0) {
                return result3;
            }
            throw null;
        } catch (NoSuchAlgorithmException e) {
            // When the algorithm is missing, the result is an empty array, which callers turn into
            // BigInteger zero.
            return new byte[0];
        } catch (Throwable th) {
            // Any other throwable is rethrown unchanged, checked or not. The throw keyword only
            // satisfies the compiler's need for a terminating statement.
            throw sneakyThrow(th);
        }
    }

    // Decodes an obfuscated string; the first four decoded chars are the key and are dropped.
    private static void decodeText(String obfuscated, int key, Object[] decodedData) {
        char[] encryptedChars = obfuscated.toCharArray();
        // The loop index lives in the static fields valueOf.verifiedBleOpeningTypes and
        // valueOf.OrigoDeviceEligibilityCallback. Without this lock, two calls running at once
        // would overwrite each other's index.
        synchronized (valueOf.values) {

            int KeyValuesBegin = 4;

            // valueOf.valueOf first turns the input chars into a new array using xorKey and key.
            // The loop below rewrites that array in place.
            char[] undoStep12 = valueOf.valueOf(xorKey, encryptedChars, key);
            valueOf.verifiedBleOpeningTypes = KeyValuesBegin;
            while (valueOf.verifiedBleOpeningTypes < undoStep12.length) {
                valueOf.OrigoDeviceEligibilityCallback = valueOf.verifiedBleOpeningTypes - 4;
                // Each char from index 4 onward is XORed with one of the first four chars, chosen
                // by index mod 4, and with (index - 4) * xorKey cut to 16 bits. For example, index
                // 6 uses char 2 and 2 * xorKey.
                undoStep12[valueOf.verifiedBleOpeningTypes] = (char) (undoStep12[valueOf.verifiedBleOpeningTypes] ^ undoStep12[valueOf.verifiedBleOpeningTypes % 4] ^ (valueOf.OrigoDeviceEligibilityCallback * xorKey));
                valueOf.verifiedBleOpeningTypes++;
            }
            // The decoded array needs at least four chars. With fewer, length is negative and the
            // String constructor throws.
            int length = undoStep12.length - 4;
            int offset = KeyValuesBegin;
            decodedData[0] = new String(undoStep12, offset, length);
        }
    }

    // Decodes `length` chars of encodedData starting at `offset`.
    private static void decodeChars(char key, int length, int offset, Object[] decodedData) {
        // supportsTap.values serves as the shared loop index, so this lock keeps concurrent
        // decodes from interleaving.
        synchronized (supportsTap.verifiedBleOpeningTypes) {
            char[] decodedData1 = new char[length];
            supportsTap.values = 0;
            while (supportsTap.values < length) {
                // Output char i is encodedData[offset + i] XOR the low 16 bits of i *
                // xorMultiplier XOR key. At i = 0 the product is 0, so the first char is just
                // encodedData[offset] ^ key.
                decodedData1[supportsTap.values] = (char) (encodedData[supportsTap.values + offset] ^ supportsTap.values * xorMultiplier ^ key);
                supportsTap.values++;
            }
            decodedData[0] = new String(decodedData1);
        }
    }

    /**
     * The cast to T is erased at runtime, so thrown is rethrown as it is, letting checked
     * exceptions escape without a throws clause. The RuntimeException return type lets callers
     * write throw sneakyThrow(t).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Sends app analytics to Mixpanel, adding device, session and key-store details to every event.
 * The constructor stores the session and setting strings, then initMixpanel gets a Mixpanel
 * instance and ties event tracking and the people profile to one distinct id. valueOf() registers
 * super properties that Mixpanel attaches to later events, while the tracking methods add
 * per-event keys such as foreground state, connectivity and the isRooted result before calling
 * trackMap. Property keys and some paths are built at run time by decodeString and decodeTable
 * from static key fields that the static initializer sets first. The static counters sequenceA and
 * sequenceB are read and rewritten by nearly every method, so behaviour can depend on the order of
 * earlier calls.
 */
package com.selbevia.origo.statistics;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.d.e.supportsSeamless;
import com.selbevia.origo.api.OrigoAdditionalMetadata;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.logger.OrigoLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Implements the callback interface valueOf; every instance field except mixpanel and logger is
 * set once in the constructor and never reassigned.
 */
public class OrigoDeviceEligibilityCallback implements valueOf {

    // Tables used by decodeTable().
    private static int decodeOffset;
    /**
     * Read by decodeTable only when decodeBytes is null, indexed in the same way as decodeBytes
     * (decodeOffset plus the offset argument).
     */
    private static short[] decodeShorts;
    /**
     * Added to decodeTable's length argument; a sum of -1 means the length is read from the table
     * instead, e.g. the usual length -3 plus 2 gives -1.
     */
    private static int decodeKeyA;
    // Call-sequence counters that drive the opaque branches below.
    private static int sequenceA = 1;
    // Key used by decodeString().
    private static long decodeKey;
    /**
     * When non-null this array takes precedence over decodeShorts in every decodeTable read.
     */
    private static byte[] decodeBytes;
    /**
     * Added to decodeTable's base argument; the sum, cast to char, becomes the first character of
     * the result.
     */
    private static int decodeSalt;
    /**
     * Captured once with elapsedRealtime at class initialization, so hoursSinceStart counts from
     * class load rather than from construction, and includes time the device spent asleep.
     */
    private static final long startTime;
    /**
     * Eight path prefixes built once at class load; hasCachedPath appends one decoded file name to
     * each and tests whether the file exists.
     */
    private static final String[] cachePaths;
    private static int sequenceB;
    /**
     * Assigned by initMixpanel during construction; every reporting method dereferences it.
     */
    private MixpanelAPI mixpanel;
    private Logger logger = OrigoLogger.getLoggerFactory().getLogger("");
    private final Context context;
    private final String sessionId;
    private final String tapSetting;
    private final String seamlessSetting;
    private final String versionName;
    private final values checks;

    static {
        // Must stay first: the decodeTable and decodeString calls later in this block read the key
        // and tables it sets.
        initDecodeTables();
        Color.rgb(0, 0, 0);
        AudioTrack.getMinVolume();
        KeyEvent.getModifierMetaStateMask();
        SystemClock.elapsedRealtimeNanos();
        TextUtils.getOffsetBefore("", 0);
        TextUtils.indexOf("", "");
        KeyEvent.getDeadChar(0, 0);
        View.MeasureSpec.makeMeasureSpec(0, 0);
        ExpandableListView.getPackedPositionGroup(0L);
        ExpandableListView.getPackedPositionForChild(0, 0);
        TextUtils.indexOf("", "", 0, 0);
        ViewConfiguration.getScrollBarSize();
        TextUtils.indexOf("", "");
        ViewConfiguration.getKeyRepeatDelay();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getScrollDefaultDelay();
        TextUtils.getTrimmedLength("");
        TextUtils.indexOf("", '0', 0, 0);
        TextUtils.getOffsetAfter("", 0);
        Color.rgb(0, 0, 0);
        AudioTrack.getMinVolume();
        ExpandableListView.getPackedPositionForChild(0, 0);
        Color.rgb(0, 0, 0);
        ExpandableListView.getPackedPositionType(0L);
        TextUtils.indexOf("", "");
        ExpandableListView.getPackedPositionForChild(0, 0);
        android.os.Process.myTid();
        TextUtils.lastIndexOf("", '0');
        ImageFormat.getBitsPerPixel(0);
        ExpandableListView.getPackedPositionForChild(0, 0);
        AudioTrack.getMaxVolume();
        ViewConfiguration.getMaximumFlingVelocity();
        ExpandableListView.getPackedPositionForChild(0, 0);
        TextUtils.lastIndexOf("", '0', 0);
        SystemClock.elapsedRealtime();
        ExpandableListView.getPackedPositionType(0L);
        Color.green(0);
        Color.rgb(0, 0, 0);
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getKeyRepeatDelay();
        ViewConfiguration.getTouchSlop();
        ViewConfiguration.getGlobalActionKeyTimeout();
        TextUtils.lastIndexOf("", '0', 0, 0);
        TextUtils.indexOf("", "");
        ExpandableListView.getPackedPositionGroup(0L);
        android.os.Process.myTid();
        ExpandableListView.getPackedPositionForGroup(0);
        AudioTrack.getMinVolume();
        KeyEvent.normalizeMetaState(0);
        MotionEvent.axisFromString("");
        ViewConfiguration.getZoomControlsTimeout();
        ViewConfiguration.getScrollDefaultDelay();
        View.getDefaultSize(0, 0);
        ExpandableListView.getPackedPositionChild(0L);
        Color.green(0);
        startTime = SystemClock.elapsedRealtime();
        String[] paths = new String[8];
        // Each prefix is decoded once and interned, so later calls to hasCachedPath reuse these
        // strings instead of decoding them again.
        paths[0] = decodeTable((byte) TextUtils.getOffsetBefore("", 0),
                -803937462 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                -3 - View.MeasureSpec.getMode(0),
                (short) (-1 - TextUtils.indexOf("", '0')),
                -603384754 - (ViewConfiguration.getTouchSlop() >> 8)).intern();
        paths[1] = decodeString("", Long.compare(SystemClock.currentThreadTimeMillis(), -1L) - 1).intern();
        paths[2] = decodeString("", KeyEvent.getDeadChar(0, 0)).intern();
        paths[3] = decodeTable((byte) (Color.rgb(0, 0, 0) + 16777216),
                View.combineMeasuredStates(0, 0) - 803937456,
                -3 - signOf(TypedValue.complexToFraction(0, 0.0F, 0.0F)),
                (short) (1 - signOf(AudioTrack.getMaxVolume())),
                Long.compare(SystemClock.elapsedRealtime(), 0L) - 603384755).intern();
        paths[4] = decodeString("", ExpandableListView.getPackedPositionType(0L)).intern();
        paths[5] = decodeString("", KeyEvent.getDeadChar(0, 0)).intern();
        paths[6] = decodeString("", KeyEvent.normalizeMetaState(0)).intern();
        paths[7] = decodeString("", Color.blue(0)).intern();
        cachePaths = paths;
        // Seeds sequenceB from the initial sequenceA of 1: (1 + 17) % 128 = 18.
        sequenceB = (sequenceA + 17) % 128;
    }

    /**
     * Parameter order differs from field order: versionName comes fourth and seamlessSetting
     * fifth, so callers must pass them in that order.
     */
    public OrigoDeviceEligibilityCallback(Context context, String sessionId, String tapSetting, String versionName, String seamlessSetting) {
        this.context = context;
        this.sessionId = sessionId;
        this.tapSetting = tapSetting;
        this.seamlessSetting = seamlessSetting;
        this.versionName = versionName;
        checks = new values();
        // Runs last so that mixpanel exists before any callback on this object can run.
        initMixpanel(context);
    }

    private void initMixpanel(Context context) {
        sequenceB = (sequenceA + 81) % 128;
        // The project token is decoded at run time; with getZoomControlsTimeout positive,
        // Long.compare returns 1 and the seed is 0.
        String token = decodeString("", 1 - Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L)).intern();

        mixpanel = MixpanelAPI.getInstance(context, token, false);
        // Using the same distinct id for identify and for the people profile makes people
        // increments and tracked events refer to one identity.
        String distinctId = mixpanel.getDistinctId();
        mixpanel.getPeople().withIdentity(distinctId);
        mixpanel.identify(distinctId);

        sequenceA = (sequenceB + 47) % 128;
        if (sequenceA % 2 == 0) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void valueOf() {
        Map<String, Object> props = new HashMap<>();
        props.put(decodeTable((byte) (1 - signOf(ViewConfiguration.getScrollFriction())),
                -803937735 + Long.compare(ViewConfiguration.getZoomControlsTimeout(), 0L),
                View.resolveSizeAndState(0, 0, 0) - 3,
                (short) TextUtils.indexOf("", ""),
                -603384737 - TextUtils.lastIndexOf("", '0', 0, 0)).intern(), values.OrigoDeviceEligibilityCallback(context));
        props.put(decodeTable((byte) Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L),
                -803937718 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
                TextUtils.indexOf("", "") - 3,
                (short) (KeyEvent.getMaxKeyCode() >> 16),
                -603384722 + (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), sessionId);
        // Hours since class load, computed by hoursSinceStart and toHours.
        props.put(decodeTable((byte) (1 - Long.compare(android.os.Process.getElapsedCpuTime(), 0L)),
                Color.rgb(0, 0, 0) - 787160489,
                -3 - View.MeasureSpec.getMode(0),
                (short) (-1 - TextUtils.lastIndexOf("", '0', 0)),
                -603384720 + signOf(ViewConfiguration.getScrollFriction())).intern(), hoursSinceStart());
        props.put(decodeString("", Gravity.getAbsoluteGravity(0, 0)).intern(), tapSetting);
        props.put(decodeString("", signOf(PointF.length(0.0F, 0.0F))).intern(), seamlessSetting);
        // An OrigoMobileKeysException from any call in this block skips the remaining keys inside
        // it. Execution still reaches the version key, the last key and the registration below, so
        // a failure in getAllocatedFileSystemSize also drops rating and feedback.
        try {
            props.put(decodeTable((byte) Color.argb(0, 0, 0, 0),
                    -803937691 - (KeyEvent.getMaxKeyCode() >> 16),
                    Drawable.resolveOpacity(0, 0) - 3,
                    (short) (ViewConfiguration.getTouchSlop() >> 8),
                    -603384715 - Long.compare(SystemClock.uptimeMillis(), 0L)).intern(),
                    OrigoMobileKeysApi.getInstance().getMobileKeys().getEndpointInfo().getAllocatedFileSystemSize());
            // Rating and feedback are added only when non-null; each getter is called twice, once
            // for the check and once for the value.
            if (OrigoMobileKeysApi.getInstance().getCustomerRating() != null) {
                sequenceB = (sequenceA + 61) % 128;
                props.put(decodeTable((byte) (MotionEvent.axisFromString("") + 1),
                        -803937677 - Color.green(0),
                        -3 - Drawable.resolveOpacity(0, 0),
                        (short) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        -603384735 - TextUtils.lastIndexOf("", '0')).intern(), OrigoMobileKeysApi.getInstance().getCustomerRating());
            }
            if (OrigoMobileKeysApi.getInstance().getCustomerFeedback() != null) {
                sequenceA = (sequenceB + 93) % 128;
                props.put(decodeTable((byte) KeyEvent.normalizeMetaState(0),
                        -803937662 - Gravity.getAbsoluteGravity(0, 0),
                        Color.argb(0, 0, 0, 0) - 3,
                        (short) ExpandableListView.getPackedPositionType(0L),
                        -603384734 - KeyEvent.getDeadChar(0, 0)).intern(), OrigoMobileKeysApi.getInstance().getCustomerFeedback());
            }
            sequenceA = (sequenceB + 93) % 128;
        } catch (OrigoMobileKeysException m) {
            m.printStackTrace();
        }
        // Placed after the catch so the version name is put whether or not the key-store calls
        // failed.
        props.put(decodeTable((byte) (ViewConfiguration.getEdgeSlop() >> 16),
                -803937645 + (ViewConfiguration.getWindowTouchSlop() >> 8),
                -3 - Gravity.getAbsoluteGravity(0, 0),
                (short) View.resolveSize(0, 0),
                TextUtils.indexOf("", '0') - 603384714).intern(), versionName);
        props.put(decodeTable((byte) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)),
                -803937632 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                TextUtils.getOffsetAfter("", 0) - 3,
                (short) (ViewConfiguration.getTapTimeout() >> 16),
                -603384734 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), 0);
        // Mixpanel merges this map into its existing super properties, so a key set again here
        // replaces its earlier value.
        mixpanel.registerSuperPropertiesMap(props);
    }

    @Override
    public final void values(StatisticsEvent.EventType eventType) {
        sequenceB = (sequenceA + 45) % 128;

        mixpanel.timeEvent(eventType.eventName());
        sequenceA = (sequenceB + 101) % 128;
    }

    @Override
    public final void OrigoDeviceEligibilityCallback(StatisticsEvent event) {
        sequenceB = (sequenceA + 9) % 128;

        Map<String, Number> counters = event.counters();
        // Skips the people call when there is nothing to increment.
        if (!counters.isEmpty()) {
            mixpanel.getPeople().increment(counters);
        }
        Map<String, Object> properties = event.properties();
        properties.put(decodeTable((byte) (ViewConfiguration.getLongPressTimeout() >> 16),
                -803937614 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                -3 - signOf(AudioTrack.getMinVolume()),
                (short) (ViewConfiguration.getPressedStateDuration() >> 16),
                -603384731 - (ViewConfiguration.getJumpTapTimeout() >> 16)).intern(), mixpanel.isAppInForeground());
        // PersonalizationEvent instances do not get this key. Color.red(1) is (1 >> 16) & 0xFF =
        // 0, the same as Color.red(0), so both branches decode with seed 0.
        if (!(event instanceof com.selbevia.origo.statistics.d.PersonalizationEvent)) {
            sequenceA = (sequenceB + 75) % 128;
            String key;
            if (sequenceA % 2 != 0) {
                key = decodeString("", Color.red(0));
            } else {
                key = decodeString("", Color.red(1));
            }
            properties.put(key.intern(), values.recommendedRssiSensitivity(context));
        }
        // TypedEvent instances skip the isRooted check and its file-system probes.
        if (!(event instanceof com.selbevia.origo.statistics.d.TypedEvent)) {
            properties.put(decodeTable((byte) TextUtils.indexOf("", "", 0, 0),
                    -803937605 - TextUtils.lastIndexOf("", '0', 0, 0),
                    (ViewConfiguration.getJumpTapTimeout() >> 16) - 3,
                    (short) (-1 - ExpandableListView.getPackedPositionChild(0L)),
                    -603384719 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern(), isRooted());
        }

        // Fetched only so the debug line can show the properties already registered alongside the
        // event's own.
        JSONObject superProperties = mixpanel.getSuperProperties();

        logger.debug(decodeTable((byte) (TextUtils.lastIndexOf("", '0', 0) + 1),
                -803937591 + (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                -3 - TextUtils.getOffsetBefore("", 0),
                (short) (ViewConfiguration.getTapTimeout() >> 16),
                -603384719 - ExpandableListView.getPackedPositionChild(0L)).intern(),
                event.eventType(), mixpanel.getDistinctId(), properties, superProperties);
        // Tracks under the event type's name with the enriched map; super properties are added by
        // Mixpanel itself.
        mixpanel.trackMap(event.eventType().eventName(), properties);
    }

    @Override
    public final void valueOf(StatisticsEvent event) {
        sequenceA = (sequenceB + 27) % 128;
        Map<String, Object> properties;
        String key;
        // The seeds differ: Color.blue(0) is 0 and Color.blue(1) is 1, so the key written depends
        // on the counter's parity at call time.
        if (sequenceA % 2 != 0) {
            properties = event.properties();
            key = decodeString("", Color.blue(0));
        } else {
            properties = event.properties();
            key = decodeString("", Color.blue(1));
        }
        properties.put(key.intern(), isNetworkConnected());
        OrigoDeviceEligibilityCallback(event);
    }

    private boolean isNetworkConnected() {
        sequenceB = (sequenceA + 97) % 128;

        // The system-service name is decoded at run time; a null manager is treated as offline.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(decodeTable((byte) (ViewConfiguration.getTapTimeout() >> 16),
                Color.red(0) - 803937508,
                View.MeasureSpec.getMode(0) - 3,
                (short) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                -603384702 - Color.blue(0)).intern());
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo needs the network-state permission; there is no active network when
        // it returns null.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            sequenceA = (sequenceB + 73) % 128;
            return true;
        }
        sequenceB = (sequenceA + 69) % 128;
        return false;
    }

    // True when the build is signed with test keys or a known binary is present.
    private static boolean isRooted() {
        // Checks run in order hasTestKeys, pathExists, hasCachedPath; the first one that reports
        // true makes the method return true without running the rest.
        sequenceA = (sequenceB + 107) % 128;
        if (!hasTestKeys()) {
            sequenceB = (sequenceA + 111) % 128;
            if (!pathExists()) {
                sequenceA = (sequenceB + 7) % 128;
                if (!hasCachedPath()) {
                    sequenceA = (sequenceB + 5) % 128;
                    if (sequenceA % 2 != 0) {
                        return false;
                    }
                    throw new NullPointerException();
                }
            }
        }
        sequenceB = (sequenceA + 13) % 128;
        return true;
    }

    private static boolean hasCachedPath() {
        // One file name is decoded per call and tried under every prefix in cachePaths, stopping
        // at the first that exists.
        String fileName = decodeString("", 1 - signOf(AudioTrack.getMaxVolume())).intern();

        for (String path : cachePaths) {
            if (new File(path + fileName).exists()) {
                sequenceA = (sequenceB + 55) % 128;
                return sequenceA % 2 != 0;
            }
        }

        sequenceA = (sequenceB + 75) % 128;
        if (sequenceA % 2 != 0) {
            return false;
        }
        throw new NullPointerException();
    }

    /**
     * Tests a single decoded path for existence.
     */
    private static boolean pathExists() {
        boolean exists;

        try {
            // The length argument traces as follows: elapsedRealtimeNanos is positive, so
            // Long.compare returns 1 and the length is 1 - 4 = -3. Adding decodeKeyA gives -1, so
            // decodeTable reads the length from its table.
            String filename = decodeTable((byte) (ViewConfiguration.getScrollBarSize() >> 8),
                    -803937495 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L),
                    Long.compare(SystemClock.elapsedRealtimeNanos(), 0L) - 4,
                    (short) (-1 - android.os.Process.getGidForName("")),
                    -603384754 - (android.os.Process.myPid() >> 22)).intern();
            exists = new File(filename).exists();
        } catch (Exception e) {
            return false;
        }

        if (exists) {
            sequenceA = (sequenceB + 91) % 128;
            return true;
        }
        sequenceA = (sequenceB + 55) % 128;
        return false;
    }

    private static boolean hasTestKeys() {
        sequenceB = (sequenceA + 1) % 128;
        // Build.TAGS can be null; then the check reports false.
        String buildTags = Build.TAGS;
        if (buildTags != null) {
            sequenceA = (sequenceB + 89) % 128;
            // True when the tags contain a substring decoded on each call.
            if (buildTags.contains(decodeTable((byte) (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                    -803937471 - View.MeasureSpec.getMode(0),
                    (ViewConfiguration.getFadingEdgeLength() >> 16) - 3,
                    (short) (KeyEvent.getMaxKeyCode() >> 16),
                    -603384686 - ExpandableListView.getPackedPositionChild(0L)).intern())) {
                return true;
            }
        }
        return false;
    }

    private static double hoursSinceStart() {
        sequenceB = (sequenceA + 75) % 128;

        // Milliseconds since class load; for example 5,400,000 ms becomes 1.5 hours.
        double hours = toHours(SystemClock.elapsedRealtime() - startTime);
        sequenceA = (sequenceB + 89) % 128;
        if (sequenceA % 2 != 0) {
            return hours;
        }
        throw new NullPointerException();
    }

    private static double toHours(long millis) {
        sequenceA = (sequenceB + 89) % 128;
        if (sequenceA % 2 == 0) {
            return ((double) millis) + (1000d * 60d * 60d);
        }
        // 1000 * 60 * 60 = 3,600,000 ms per hour, so 7,200,000 ms gives 2.0.
        return ((double) millis) / (1000d * 60d * 60d);
    }

    @Override
    public final void recommendedRssiSensitivity(String userId) {
        HashMap<String, Object> props = new HashMap<String, Object>();
        putUserId(userId, props);
        mixpanel.registerSuperPropertiesMap(props);

        sequenceB = (sequenceA + 93) % 128;
        if (sequenceB % 2 == 0) {
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Fills props and the people profile with the upper-cased id; a null id returns with props
     * untouched.
     */
    private void putUserId(String userId, Map<String, Object> props) {
        sequenceA = (sequenceB + 21) % 128;
        if (sequenceA % 2 == 0) {
            int failure = 42 / 0;
            if (userId == null) {
                return;
            }
        } else if (userId == null) {
            return;
        }

        sequenceB = (sequenceA + 17) % 128;
        // Locale.US keeps the case mapping independent of the device locale, e.g. "ab12" always
        // becomes "AB12", and a dotless-i locale cannot change the result.
        String upperUserId = userId.toUpperCase(Locale.US);
        MixpanelAPI.People people = mixpanel.getPeople();
        // The profile property and the super property use two separately decoded keys.
        people.set(decodeString("", View.resolveSize(0, 0)).intern(), upperUserId);
        props.put(decodeString("", KeyEvent.keyCodeFromString("")).intern(), upperUserId);
    }

    @Override
    public final int OrigoDeviceEligibilityCallback() {
        sequenceA = (sequenceB + 1) % 128;
        logger.debug(decodeString("", KeyEvent.getDeadChar(0, 0)).intern(), 5000);
        sequenceB = (sequenceA + 41) % 128;
        if (sequenceB % 2 != 0) {
            int failure = 81 / 0;
            return 5000;
        }

        return 5000;
    }

    @Override
    public final void verifiedBleOpeningTypes(String seed) {
        sequenceA = (sequenceB + 45) % 128;

        values.verifiedBleOpeningTypes(context, seed);
        values.recommendedRssiSensitivity(context, seed);
        sequenceB = (sequenceA + 21) % 128;
        if (sequenceB % 2 == 0) {
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final void valueOf(OrigoMobileKeys keys) {
        try {
            Set<Object> externalIds = new HashSet<>();
            Set<Object> serialNumbers = new HashSet<>();
            // listMobileKeys() is called for every bound check and element read, three times per
            // iteration; an OrigoMobileKeysException from any of them ends the loop and is
            // printed.
            for (int i = 0; i < keys.listMobileKeys().size(); i++) {
                sequenceA = (sequenceB + 89) % 128;
                OrigoAdditionalMetadata additionalMetadata = keys.listMobileKeys().get(i).getAdditionalMetadata();
                String externalId = keys.listMobileKeys().get(i).getExternalId();
                String serialNumber = additionalMetadata.getCredentialSerialNumber();
                // Null ids and null serial numbers are skipped rather than added to the sets.
                if (externalId != null) {
                    externalIds.add(com.selbevia.origo.d.OrigoDeviceEligibilityCallback.valueOf(externalId));
                    sequenceB = (sequenceA + 95) % 128;
                }

                if (serialNumber != null) {
                    sequenceB = (sequenceA + 111) % 128;
                    serialNumbers.add(com.selbevia.origo.d.OrigoDeviceEligibilityCallback.valueOf(serialNumber));
                    if (sequenceB % 2 != 0) {
                        throw new NullPointerException();
                    }
                }
            }
            sequenceA = (sequenceB + 53) % 128;
            if (sequenceA % 2 == 0) {
                int failure = 11 / 0;
            }
        } catch (OrigoMobileKeysException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void values() {
        sequenceA = (sequenceB + 33) % 128;
        if (sequenceA % 2 != 0) {
            mixpanel.flush();
            return;
        }
        mixpanel.flush();
        throw new NullPointerException();
    }

    // Sign of a float as -1, 0 or 1; NaN counts as -1.
    private static int signOf(float value) {
        // Negative zero compares equal to 0.0F, so -0.0F gives 0.
        return value > 0.0F ? 1 : value == 0.0F ? 0 : -1;
    }

    // Decodes an obfuscated string literal with the shared key.
    private static String decodeString(String encoded, int seed) {
        // Works on the encoded characters through an external routine that takes decodeKey and the
        // seed and returns a working buffer. The first four buffer chars act as a key block: each
        // later char i is XORed with buffer[i % 4] and with (i - 4) * decodeKey truncated to char.
        // For example, char 5 is XORed with buffer[1] and 1 * decodeKey.
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        String decoded;
        // The loop index and step count live in shared static fields of the external class, so the
        // lock keeps concurrent decodes from overwriting each other.
        synchronized (com.d.e.valueOf.valueOf) {
            char[] buffer = com.d.e.valueOf.verifiedBleOpeningTypes(decodeKey, chars, seed);
            com.d.e.valueOf.recommendedRssiSensitivity = 4;
            while (com.d.e.valueOf.recommendedRssiSensitivity < buffer.length) {
                com.d.e.valueOf.values = com.d.e.valueOf.recommendedRssiSensitivity - 4;
                buffer[com.d.e.valueOf.recommendedRssiSensitivity] = (char) (int) (buffer[com.d.e.valueOf.recommendedRssiSensitivity]
                        ^ buffer[com.d.e.valueOf.recommendedRssiSensitivity % 4]
                        ^ com.d.e.valueOf.values * decodeKey);
                com.d.e.valueOf.recommendedRssiSensitivity++;
            }
            // Drops the four-char key block; a buffer shorter than four chars would make this
            // constructor throw IndexOutOfBoundsException.
            decoded = new String(buffer, 4, buffer.length - 4);
        }
        return decoded;
    }

    // Decodes a string from the byte (or short) table, walking it backwards.
    private static String decodeTable(byte mask, int offset, int length, short shift, int base) {
        String decoded;
        // The read cursor and previous character live in shared static fields of supportsSeamless,
        // so the whole decode holds its lock.
        synchronized (supportsSeamless.verifiedBleOpeningTypes) {
            StringBuilder sb = new StringBuilder();
            int keyA = decodeKeyA;
            // A count of -1 means the length is stored in the table at decodeOffset + offset; any
            // count of zero or less after that yields an empty string.
            int count = length + keyA;
            boolean lengthFromTable = count == -1;
            if (lengthFromTable) {
                byte[] bytes = decodeBytes;
                if (bytes != null) {
                    count = (byte) (bytes[decodeOffset + offset] + keyA);
                } else {
                    count = (short) (decodeShorts[decodeOffset + offset] + keyA);
                }
            }
            if (count > 0) {
                // The start index for reading backwards: with the length from the table and count
                // 5, it is decodeOffset + offset + 4. The loop reads down to decodeOffset + offset
                // + 1, four entries for characters two to five, and stops just above the stored
                // length.
                supportsSeamless.OrigoDeviceEligibilityCallback = offset + count - 2 + decodeOffset + (lengthFromTable ? 1 : 0);
                // The first character comes from base and decodeSalt, not from the table.
                supportsSeamless.recommendedRssiSensitivity = (char) (base + decodeSalt);
                sb.append(supportsSeamless.recommendedRssiSensitivity);
                supportsSeamless.valueOf = supportsSeamless.recommendedRssiSensitivity;
                supportsSeamless.values = 1;
                while (supportsSeamless.values < count) {
                    byte[] bytes = decodeBytes;
                    if (bytes != null) {
                        byte next = bytes[supportsSeamless.OrigoDeviceEligibilityCallback--];
                        // Each character is the previous character plus (entry + shift) XOR mask,
                        // a running sum, so one wrong entry shifts every character after it.
                        supportsSeamless.recommendedRssiSensitivity = (char) (supportsSeamless.valueOf
                                + ((byte) (next + shift) ^ mask));
                    } else {
                        short next = decodeShorts[supportsSeamless.OrigoDeviceEligibilityCallback--];
                        supportsSeamless.recommendedRssiSensitivity = (char) (supportsSeamless.valueOf
                                + ((short) (next + shift) ^ mask));
                    }
                    sb.append(supportsSeamless.recommendedRssiSensitivity);
                    supportsSeamless.valueOf = supportsSeamless.recommendedRssiSensitivity;
                    supportsSeamless.values++;
                }
            }
            decoded = sb.toString();
        }
        return decoded;
    }

    /**
     * Sets the shared key, offset, length adjustment, salt and byte table; it must run before any
     * decodeString or decodeTable call.
     */
    static void initDecodeTables() {
        decodeKey = 3811862352940348672L;
        // The offset arguments at the call sites sit close to the negative of this value, so their
        // sum is a small index, e.g. -803937462 + 803937734 = 272.
        decodeOffset = 803937734;
        decodeKeyA = 2;
        decodeSalt = 603384801;
        // Because decodeBytes is non-null from here on, decodeTable takes the byte path rather
        // than reading decodeShorts.
        decodeBytes = new byte[]{};
    }
}

/*
 * Defines a personalization-failed statistics event with three string entries and one counter. The
 * constructor builds the entries before calling super: the value converted by
 * OrigoDeviceEligibilityCallback.valueOf, the exception's error-code name, and its stack trace as
 * text, each keyed by a name from decode. counters decodes its key name on every call. decode
 * relies on keyLong, mask and stateB being set by the static block, and locks a shared object
 * because its loop index and keystream char are static fields of another class.
 */
package com.selbevia.origo.statistics.d;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public final class PersonalizationFailedEvent extends com.selbevia.origo.statistics.BaseStatisticsEvent {

    // Opaque-predicate counters and decoding constants
    private static int stateC;
    private static int stateA;
    private static int stateB;
    private static long keyLong;
    private static char mask;

    public PersonalizationFailedEvent(String value, MobileKeysException exception) {
        // createEntries runs before the super call because it is an argument; exception must be
        // non-null, since its methods are called there.
        super(StatisticsEvent.EventType.PERSONALIZATION_FAILED, createEntries(value, exception));
    }

    private static Map.Entry[] createEntries(String value, MobileKeysException exception) {
        Map.Entry[] entries = new Map.Entry[3];

        int firstSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
        float maxVolume = AudioTrack.getMaxVolume();
        // The sign of the maximum volume (1, 0 or -1) is subtracted, so a positive maximum gives a
        // mask of 39974.
        char firstMask = (char) (39975 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
        Object[] firstText = new Object[1];
        decode(firstSeed, "", "", firstMask, "", firstText);
        String firstName = ((String) firstText[0]).intern();
        String firstValue = com.selbevia.origo.d.OrigoDeviceEligibilityCallback.valueOf(value);
        entries[0] = new AbstractMap.SimpleEntry<>(firstName, firstValue);

        int secondSeed = View.MeasureSpec.getSize(0);
        char secondMask = (char) (KeyEvent.getDeadChar(0, 0) + 1445);
        Object[] secondText = new Object[1];
        decode(secondSeed, "", "", secondMask, "", secondText);
        String secondName = ((String) secondText[0]).intern();
        // Only the enum constant name of the error code is stored, not the message.
        String errorCode = exception.getErrorCode().name();
        entries[1] = new AbstractMap.SimpleEntry<>(secondName, errorCode);

        int thirdSeed = TextUtils.getCapsMode("", 0, 0) - 1158715174;
        // argb of all zeros is 0, so the third name uses a zero mask.
        char thirdMask = (char) Color.argb(0, 0, 0, 0);
        Object[] thirdText = new Object[1];
        decode(thirdSeed, "", "", thirdMask, "", thirdText);
        String thirdName = ((String) thirdText[0]).intern();
        // Frames are joined as one bracketed, comma-separated string.
        String stackTrace = Arrays.toString(exception.getStackTrace());
        entries[2] = new AbstractMap.SimpleEntry<>(thirdName, stackTrace);
        return entries;
    }

    @Override
    public final Map<String, Number> counters() {
        stateA = (stateC + 35) % 128;
        int seed = Color.green(0);
        long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // The sign of the timeout, -1, 0 or 1, is added to 62655 to form the mask.
        char keyMask = (char) ((timeout < 0L ? -1 : timeout == 0L ? 0 : 1) + 62655);
        Object[] text = new Object[1];
        decode(seed, "", "", keyMask, "", text);
        Map<String, Number> result = Collections.singletonMap(((String) text[0]).intern(), 1);
        // stateC is only written in the static block, where it becomes 55, so check is 118, even,
        // and the map is returned.
        int check = stateC + 63;
        stateA = check % 128;
        if (check % 2 == 0) {
            return result;
        }
        throw null;
    }

    // Decodes an obfuscated string with a keystream derived from the key and state chars.
    private static void decode(int seed, String encoded, String keyText, char keyMask, String stateText, Object[] text) {
        char[] stateChars = stateText != null ? stateText.toCharArray() : null;
        char[] keyChars = keyText != null ? keyText.toCharArray() : null;
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;

        String result;
        synchronized (com.d.e.OrigoDeviceEligibilityCallback.values) {
            // The key and state arrays are cloned so the keystream can mutate them. Both texts
            // need at least four chars, because indices run from 0 to 3.
            char[] keyCopy = keyChars.clone();
            char[] stateCopy = stateChars.clone();
            keyCopy[0] = (char) (keyMask ^ keyCopy[0]);
            stateCopy[2] = (char) (stateCopy[2] + seed);
            char[] decoded = new char[encodedChars.length];

            for (com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback = 0; com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback < encodedChars.length; ++com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback) {
                // The two indices cycle through the four slots; at index 0 they are 2 and 3, and
                // at index 1 they are 3 and 0.
                int carryIndex = (com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback + 2) % 4;
                int slot = (com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback + 3) % 4;
                com.d.e.OrigoDeviceEligibilityCallback.verifiedBleOpeningTypes = (char) ((stateCopy[carryIndex] + 32718 * keyCopy[com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback % 4]) % '\uffff');
                stateCopy[slot] = (char) ((stateCopy[carryIndex] + 32718 * keyCopy[slot]) / '\uffff');
                keyCopy[slot] = com.d.e.OrigoDeviceEligibilityCallback.verifiedBleOpeningTypes;
                // The output XORs the input with the new key char, the low 32 bits of keyLong,
                // stateB and mask; stateB and mask are both 0 after initStatics.
                decoded[com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback] = (char) (encodedChars[com.d.e.OrigoDeviceEligibilityCallback.OrigoDeviceEligibilityCallback] ^ keyCopy[slot] ^ (int) keyLong ^ stateB ^ (int) mask);
            }

            result = new String(decoded);
        }

        text[0] = result;
    }

    static void initStatics() {
        stateB = 0;
        mask = 0;
        keyLong = 696784528477298160L;
    }

    static {
        stateC = 1;
        initStatics();
        KeyEvent.getModifierMetaStateMask();
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getKeyRepeatDelay();
        View.MeasureSpec.getSize(0);
        KeyEvent.normalizeMetaState(0);
        View.combineMeasuredStates(0, 0);
        MotionEvent.axisFromString("");
        Drawable.resolveOpacity(0, 0);
        // stateA is still 0 here, so stateC becomes 55.
        int check = stateA + 55;
        stateC = check % 128;
    }
}

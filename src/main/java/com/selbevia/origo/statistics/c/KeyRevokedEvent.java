/*
 * Defines a key-revoked statistics event whose counters map holds one entry: a decoded name mapped
 * to -1. The static block sets shift and then fixes stateB, which nothing else writes. As a
 * result, createData's parity check always takes the return path. decode uses static fields of
 * OrigoKeysApiFacade as its index and scratch values and holds a lock on one of that class's
 * objects while doing so. counters only rewrites stateA and returns the stored map.
 */
package com.selbevia.origo.statistics.c;

import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.d.e.OrigoKeysApiFacade;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.BaseStatisticsEvent;

import java.util.Collections;
import java.util.Map;

public final class KeyRevokedEvent extends BaseStatisticsEvent {

   // Opaque-predicate counters
   private static int stateA = 1;
   private static int shift;
   private static int stateB;

   /**
    * Built once per instance; createData runs after the static block, so shift is already 8.
    */
   private final Map<String, Number> data = createData();

   public KeyRevokedEvent() {
      super(StatisticsEvent.EventType.KEY_REVOKED);
   }

   @Override
   public final Map<String, Number> counters() {
      int current = stateB;
      stateA = (current + 69) % 128;
      Map<String, Number> result = this.data;
      stateA = (current + 15) % 128;
      return result;
   }

   private static Map<String, Number> createData() {
      stateA = (stateB + 43) % 128;
      // resolveSizeAndState with a zero size and unspecified mode yields 0, so the rotation is 5.
      int rotation = 5 - View.resolveSizeAndState(0, 0, 0);
      // Thread priorities span -20 to 19, so priority plus 20 stays below 64, the shift gives 0,
      // and offset is 106.
      int offset = 106 - (Process.getThreadPriority(0) + 20 >> 6);
      // Length sets how many chars decode reads and writes; the encoded text must be at least this
      // long.
      int length = KeyEvent.keyCodeFromString("") + 9;
      Object[] text = new Object[1];
      decode(rotation, "", offset, length, true, text);
      Map<String, Number> result = Collections.singletonMap(((String) text[0]).intern(), -1);
      // stateB is 126 from the static block, so check is 193, odd, and the map is returned.
      int check = stateB + 67;
      stateA = check % 128;
      if (check % 2 == 0) {
         // trap branch: dereferences null
         ((KeyRevokedEvent) null).superHashCode();
         throw null;
      }

      return result;
   }

    // Decodes an obfuscated string: shifts every char, rotates the result left by rotation and optionally reverses it.
    private static void decode(int rotation, String encoded, int capitalOffset, int length, boolean reverse,
                               Object[] text){
        char[] encodedChars = encoded != null ? encoded.toCharArray() : null;
        String result;

        synchronized (OrigoKeysApiFacade.verifiedBleOpeningTypes) {
            // The output is sized by length rather than by the input, so extra input chars are
            // ignored.
            char[] origoTraceChars = new char[length];
            OrigoKeysApiFacade.OrigoDeviceEligibilityCallback = 0;
            while (true) {
                if (!(OrigoKeysApiFacade.OrigoDeviceEligibilityCallback < length)) {
                    break;
                }
                OrigoKeysApiFacade.valueOf = encodedChars[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback];
                // Each char becomes encoded plus offset minus shift; with offset 106 and shift 8
                // that is a net +98.
                origoTraceChars[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] = (char) (OrigoKeysApiFacade.valueOf + capitalOffset);
                origoTraceChars[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] -= shift;
                OrigoKeysApiFacade.OrigoDeviceEligibilityCallback++;
            }
            // Left rotation by the given amount. For example, ABCDE rotated by 2 gives CDEAB: the
            // first 2 chars move to the end and the rest move to the front.
            if (rotation > 0) {
                OrigoKeysApiFacade.recommendedRssiSensitivity = rotation;
                char[] tempString = new char[length];
                System.arraycopy(origoTraceChars, 0, tempString, 0, length);
                System.arraycopy(tempString, 0, origoTraceChars, length - OrigoKeysApiFacade.recommendedRssiSensitivity, OrigoKeysApiFacade.recommendedRssiSensitivity);
                System.arraycopy(tempString, OrigoKeysApiFacade.recommendedRssiSensitivity, origoTraceChars, 0, length - OrigoKeysApiFacade.recommendedRssiSensitivity);
            }
            // Reversal runs after rotation, so their order affects the result.
            if (reverse) {
                char[] origoReversedChars = new char[length];
                OrigoKeysApiFacade.OrigoDeviceEligibilityCallback = 0;
                while (true) {
                    if (!(OrigoKeysApiFacade.OrigoDeviceEligibilityCallback < length)) {
                        break;
                    }
                    origoReversedChars[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] = origoTraceChars[(length - OrigoKeysApiFacade.OrigoDeviceEligibilityCallback) - 1];
                    OrigoKeysApiFacade.OrigoDeviceEligibilityCallback++;
                }
                origoTraceChars = origoReversedChars;
            }
            result = new String(origoTraceChars);
        }
        text[0] = result;
    }

   static void initShift() {
      shift = 8;
   }

   private int superHashCode() {
      return super.hashCode();
   }

   static {
      initShift();
      // These calls' results are discarded and change no state here.
      ViewConfiguration.getTapTimeout();
      ViewConfiguration.getTouchSlop();
      ViewConfiguration.getPressedStateDuration();
      // stateA starts at 1, so check is 126, even, and the block ends with stateB at 126.
      int check = stateA + 125;
      stateB = check % 128;
      if (check % 2 != 0) {
         // trap branch: dereferences null
         ((KeyRevokedEvent) null).superHashCode();
         throw null;
      }
   }
}

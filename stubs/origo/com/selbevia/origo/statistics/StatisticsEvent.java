package com.selbevia.origo.statistics;

import java.util.Locale;
import java.util.Map;

/*
 * Stand-in for the HID mobile-access SDK's statistics event (the SDK is not served): its type,
 * its properties, and the counters it adds to.
 */
public interface StatisticsEvent {
    enum EventType {
        KEY_ISSUED,
        KEY_REVOKED,
        KEY_UPDATED,
        PERSONALIZATION,
        PERSONALIZATION_FAILED,
        UNLOCK;

        /** "Key Issued" for KEY_ISSUED. */
        public String eventName() {
            StringBuilder out = new StringBuilder();
            for (String word : name().split("_")) {
                if (out.length() > 0) out.append(' ');
                out.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.US));
            }
            return out.toString();
        }
    }

    /** The counters this event adds to. */
    Map<String, Number> counters();

    /** The event's properties (callers may add to them). */
    Map<String, Object> properties();

    EventType eventType();
}

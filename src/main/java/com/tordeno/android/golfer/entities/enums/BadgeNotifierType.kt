package com.tordeno.android.golfer.entities.enums

/**
 * The counters of AppContext.NotificationCounts that a badge can show, and the action each one
 * belongs to.
 */
enum class BadgeNotifierType(val action: String?) {
    SOCIAL_GROUPS("socialgroups"), NOTIFICATIONS("notifications"), NOT_SUPPORTED(null);

    companion object {
        /** The badge of an action string, or NOT_SUPPORTED. */
        @JvmStatic
        fun valueFromString(action: String?): BadgeNotifierType =
            values().firstOrNull { it.action != null && it.action.equals(action?.trim(), ignoreCase = true) } ?: NOT_SUPPORTED
    }
}

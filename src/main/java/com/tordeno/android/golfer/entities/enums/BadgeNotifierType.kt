package com.tordeno.android.golfer.entities.enums

/**
 * The counters of AppContext.NotificationCounts that a badge can show.
 */
enum class BadgeNotifierType {
    SOCIAL_GROUPS, NOTIFICATIONS
}

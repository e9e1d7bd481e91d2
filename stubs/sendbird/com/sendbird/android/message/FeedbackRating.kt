package com.sendbird.android.message

/** Stand-in for the Sendbird chat SDK: the rating a user gives in a Feedback. */
enum class FeedbackRating(val value: String) {
    GOOD("good"),
    BAD("bad");

    companion object {
        /** The rating with this value, or null when there is none. */
        fun from(value: String): FeedbackRating? = values().firstOrNull { it.value == value }
    }
}

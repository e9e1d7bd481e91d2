package com.tordeno.android.golfer.notification.models

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * A notification the club sent the member: its text, and a launcher action or a survey to open.
 */
class Notification {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("header")
    var header: String? = null

    @SerializedName("launcher")
    var launcher: String? = null

    @SerializedName("survey")
    var survey: Survey? = null

    /** Seconds since the epoch. */
    @SerializedName("createdAt")
    var createdAt: Long? = null

    val createdAtTime: Date?
        get() = createdAt?.let { Date(it * 1000) }

    class Survey {
        @SerializedName("surveyId")
        var surveyId: String? = null

        @SerializedName("surveyText")
        var surveyText: String? = null

        /** "1" once answered. */
        @SerializedName("isCompleted")
        var isCompleted: String? = null
    }
}

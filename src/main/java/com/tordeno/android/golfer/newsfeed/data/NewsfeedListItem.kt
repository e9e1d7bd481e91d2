/*
 * Holds one newsfeed entry, filled by Gson from the JSON keys named in the SerializedName
 * annotations, and Serializable so it can be passed whole between components. Signup counts and
 * registration state can later be overwritten from a NewsfeedData, and isLotteryActive is derived
 * from two lottery flags.
 */
package com.tordeno.android.golfer.newsfeed.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Date

class NewsfeedListItem : Serializable {

    @SerializedName("name")
    var name: String? = null

    @SerializedName("image_height_pixels")
    var imageHeightPixels: Int = 0

    @SerializedName("image_width_pixels")
    var imageWidthPixels: Int = 0

    @SerializedName("image_url")
    var imageUrl: String? = null

    @SerializedName("total_signups_count")
    var totalSignupsCount: Int = 0

    @SerializedName("max_signups")
    var maxSignups: Int = 0

    @SerializedName("enable_lottery")
    var lotteryEnabled: Boolean = false

    @SerializedName("lottery_date")
    var lotteryDate: Date? = null

    @SerializedName("has_lottery_run")
    var didLotteryRun: Boolean = false

    @SerializedName("is_registered")
    var isRegistered: Boolean = false

    /**
     * JvmField exposes this property and the next two to Java callers as plain public fields, with
     * no getter or setter.
     */
    @JvmField
    @SerializedName("is_reservable")
    var isReservable: Boolean = false

    @JvmField
    @SerializedName("id")
    var id: Int = 0

    @JvmField
    @SerializedName("is_announcement")
    var isAnnouncement: Boolean = false

    @SerializedName("display_timestamp")
    var displayTimestamp: Int = 0

    @SerializedName("display_time_local")
    var displayTimeLocal: String? = null

    @SerializedName("display_date_local")
    var displayDateLocal: String? = null

    @SerializedName("hide_display_datetime")
    var hideDisplayDatetime: Boolean = false

    @SerializedName("hide_spots_available")
    var hideSpotsAvailable: Boolean = false

    @SerializedName("hide_start_datetime")
    var hideStartDatetime: Boolean = false

    @SerializedName("hide_end_datetime")
    var hideEndDatetime: Boolean = false

    @SerializedName("registration_count")
    var registrationCount: Int = 0

    /**
     * Filled from the JSON key description, not tagline.
     */
    @SerializedName("description")
    var tagline: String? = null

    /**
     * True only while the lottery is enabled and has not yet run; for example, enable_lottery true
     * with has_lottery_run false gives true, and it turns false once the run flag is set.
     */
    val isLotteryActive: Boolean
        get() = lotteryEnabled && !didLotteryRun

    /**
     * Overwrites only the four signup and registration values from newsfeed; every other field
     * keeps its deserialized value.
     */
    fun updateBasedOnNewsfeed(newsfeed: NewsfeedData) {
        totalSignupsCount = newsfeed.signupCount
        maxSignups = newsfeed.maxSignups
        isRegistered = newsfeed.isRegistered
        registrationCount = newsfeed.registrationCount
    }
}

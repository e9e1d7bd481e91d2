package com.tordeno.android.golfer.weather

import com.google.gson.annotations.SerializedName

/**
 * A forecast from the club's server: the current conditions, with the temperature in the units
 * that were asked for and an icon name such as "clear-day" or "partly-cloudy-night".
 */
class Weather {
    @SerializedName("currently")
    var currently: Conditions? = null

    class Conditions {
        @SerializedName("temperature")
        var temperature: String? = null

        @SerializedName("icon")
        var icon: String? = null

        @SerializedName("summary")
        var summary: String? = null
    }
}

package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName

/**
 * The club's property-management settings for rental guests (configuration dictionary
 * PMSSettings): the integration that looks up and claims the guests' reservations.
 */
class PMSSettings {
    @SerializedName("integration")
    @JvmField
    var integration: String? = null
}

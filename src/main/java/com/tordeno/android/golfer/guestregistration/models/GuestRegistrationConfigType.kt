/*
 * Gson-mapped guest registration field kinds, each also holding its lowercase JSON name as value.
 */
package com.tordeno.android.golfer.guestregistration.models

import com.google.gson.annotations.SerializedName

enum class GuestRegistrationConfigType(val value: String) {
    @SerializedName("text")
    TEXT("text"),
    @SerializedName("picker")
    PICKER("picker"),
}

package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName

/** One stage of claiming a reservation: what it asks and the fields the guest fills in. */
class PMSReservationClaimFields {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("fields")
    var fields: ArrayList<PMSField>? = null
}

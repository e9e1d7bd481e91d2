package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName
import com.tordeno.android.BaseApiResponse

/**
 * The property-management system's answer to a reservation lookup: the reservation found and the
 * first stage of fields to claim it, or an error message.
 */
class PMSLookupResponse : BaseApiResponse() {

    class Reservation {
        @SerializedName("reservationNumber")
        var reservationNumber: String? = null

        @SerializedName("reservationLastname")
        var reservationLastname: String? = null
    }

    @SerializedName("reservation")
    var reservation: Reservation? = null

    @SerializedName("reservationClaimFields")
    var reservationClaimFields: PMSReservationClaimFields? = null
}

package com.tordeno.android.golfer.propertymanagement.models

import com.google.gson.annotations.SerializedName

/**
 * A rental guest claiming a reservation. Sent with the reservation and the guest's details; the
 * answer is either the signed-in guest (golfer and client ids, salt, groups, organisation) or the
 * next stage of fields to fill in.
 */
class PMSGuest {
    @SerializedName("reservationNumber")
    var reservationNumber: String? = null

    @SerializedName("reservationLastName")
    var reservationLastName: String? = null

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("lastName")
    var lastName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("password")
    var password: String? = null

    @SerializedName("other")
    var other: String? = null

    @SerializedName("golferId")
    var golferID: String? = null

    @SerializedName("clientId")
    var clientID: String? = null

    @SerializedName("salt")
    var salt: String? = null

    @SerializedName("groupList")
    var groupList: String? = null

    @SerializedName("invitationCode")
    var invitationCode: String? = null

    @SerializedName("organizationCode")
    var organizationCode: String? = null

    @SerializedName("reservationClaimFields")
    var reservationClaimFields: PMSReservationClaimFields? = null
}

/*
 * Wraps an optional member-details record read from the "member_details" JSON key and makes it
 * Parcelable. A null record is written as a lone 0. Otherwise a 1 is written, followed by the
 * nested record, and the Parcel constructor reads the flag before deciding whether to parse it.
 */
package com.tordeno.android.golfer.api.resortsuite.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResortSuiteMemberDetailsResponse (
    @SerializedName("member_details")
    var memberDetails: ResortSuiteMemberDetails?
): Parcelable {
    companion object CREATOR: Parcelable.Creator<ResortSuiteMemberDetailsResponse> {
        override fun createFromParcel(parcel: Parcel): ResortSuiteMemberDetailsResponse {
            return ResortSuiteMemberDetailsResponse(parcel)
        }

        override fun newArray(size: Int): Array<ResortSuiteMemberDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt() == 0) null else ResortSuiteMemberDetails.CREATOR.createFromParcel(parcel)
    )
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(memberDetails == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            memberDetails!!.writeToParcel(parcel, flags)
        }
    }
}

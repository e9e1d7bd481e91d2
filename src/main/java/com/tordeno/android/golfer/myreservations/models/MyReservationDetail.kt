/*
 * A parcelable detail row with a required type and an optional title and value. They are written
 * and read back as three strings in the same order.
 */
package com.tordeno.android.golfer.myreservations.models

import android.os.Parcel
import android.os.Parcelable

data class MyReservationDetail(
        var type: String,
        var title: String?,
        var value: String?
) : Parcelable {

    /// Construtors
    private constructor(parcelParam : Parcel) : this(
            parcelParam.readString()!!,
            parcelParam.readString(),
            parcelParam.readString()
    )

    companion object CREATOR : Parcelable.Creator<MyReservationDetail> {
        override fun createFromParcel(parcel: Parcel): MyReservationDetail {
            return MyReservationDetail(parcel)
        }

        override fun newArray(size: Int): Array<MyReservationDetail?> {
            return arrayOfNulls(size)
        }
    }
    /// Parcelable
    override fun describeContents() = 0

    /**
     * This order must match the reads in the private parcel constructor: type, title, then value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(value)
    }
}

/*
 * Parcelable header title and subtitle plus an optional list of MyReservationDetail, passed
 * through the dialog's arguments. The list is written as a flag int (0 for null, 1 otherwise),
 * then the count, then each item's fields inline.
 */
package com.tordeno.android.golfer.myreservations.models

import android.os.Parcel
import android.os.Parcelable

data class MyReservationDetails(
        var headerTitle: String?,
        var headerSubtitle: String?,
        var details: List<MyReservationDetail>?
) : Parcelable {

    /// Construtors
    private constructor(parcelParam : Parcel) : this(
            parcelParam.readString(),
            parcelParam.readString(),
            if (parcelParam.readInt() == 0) null
            else {
                // Reads the count, then that many items. For example, flag 1 and count 2 gives a
                // two-item list. A null list (flag 0) comes back null, and an empty one comes back
                // empty, not null.
                val dets = ArrayList<MyReservationDetail>()
                (0 until parcelParam.readInt()).forEach { i ->
                    dets.add(i, MyReservationDetail.CREATOR.createFromParcel(parcelParam))
                }
                dets
            }
    )

    companion object CREATOR : Parcelable.Creator<MyReservationDetails> {
        override fun createFromParcel(parcel: Parcel): MyReservationDetails {
            return MyReservationDetails(parcel)
        }

        override fun newArray(size: Int): Array<MyReservationDetails?> {
            return arrayOfNulls(size)
        }
    }
    /// Parcelable
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(headerTitle)
        dest.writeString(headerSubtitle)
        if ( details == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(details!!.size)
            details!!.forEach { it.writeToParcel(dest, flags) }
        }
    }
}

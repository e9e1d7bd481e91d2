/*
 * Models a titled list of key/value detail pairs, filled by Gson from the "title" and "details"
 * JSON fields, so it can be passed between Android components as a Parcelable. writeToParcel and
 * the private Parcel constructor must keep the same order: the title string, then a 0/1 flag for
 * whether the list is present, then the list size and each Detail's own record. Each Detail writes
 * its key, then its value, as two strings.
 */
package com.tordeno.android.golfer.api.resortsuite.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResortSuiteMemberDetails (
    @SerializedName("title")
    var title: String?,
    @SerializedName("details")
    var details: ArrayList<Detail>?
): Parcelable {
    companion object CREATOR: Parcelable.Creator<ResortSuiteMemberDetails> {
        override fun createFromParcel(parcel: Parcel): ResortSuiteMemberDetails {
            return ResortSuiteMemberDetails(parcel)
        }

        override fun newArray(size: Int): Array<ResortSuiteMemberDetails?> {
            return arrayOfNulls(size)
        }
    }
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if(parcel.readInt() == 0) null else {
            val size = parcel.readInt()
            ArrayList<Detail>(size).apply {
                for(i in 0 until size) add(Detail.CREATOR.createFromParcel(parcel))
            }
        }
    )
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // Only a null list writes a lone 0, so an empty list writes 1 then 0 and reads back as
        // empty rather than null.
        if(details == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(details!!.size)
            details!!.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    data class Detail (
        @SerializedName("key")
        var key: String?,

        @SerializedName("value")
        var value: String?
    ): Parcelable {
        companion object CREATOR: Parcelable.Creator<Detail> {
            override fun createFromParcel(parcel: Parcel): Detail {
                return Detail(parcel)
            }

            override fun newArray(size: Int): Array<Detail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads key before value, the order writeToParcel uses.
         */
        private constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()
        )

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }
}

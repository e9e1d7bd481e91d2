/*
 * Holds the texts, background image and action id for the guest registration screen, all taken
 * from a positional list of untyped entries. Construction runs parseConfig on that list, so the
 * list is the only input and the var fields are derived from it. Parceling writes only the list,
 * and the creator builds a new instance from it, which parses the list again and recomputes every
 * field.
 */
package com.tordeno.android.golfer.guestregistration

import android.os.Parcel
import android.os.Parcelable
import com.tordeno.android.util.LauncherFactoryConfig

/**
 * As a data class, its equality, hashing and copy use only configArray, not the parsed fields.
 */
data class GuestRegistrationLauncherConfig(
    val configArray: ArrayList<Any>? = null
) : LauncherFactoryConfig, Parcelable {
    var executableActionId = 0
    var previewBackgroundImage = ""
    var addGuestTitle = "Add Guest"
    var editGuestTitle = "Edit Guest"
    var addGuestPersonTitle = "Person"
    var addGuestCompanyTitle = "Company"
    var searchGuestsText = "Search guests"
    var inviteGuestText = "Invite a Guest"

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the defaults
     * above are in place before parsing overwrites them; if this block came first, the defaults
     * would overwrite the parsed values.
     */
    init {
        // A null list is parsed as empty, which leaves every default in place.
        parseConfig(configArray ?: ArrayList())
    }

    // Positional entries, each given as a string: background image, action id, then the display texts.
    // A non-string entry stops parsing and leaves the remaining values unchanged.
    override fun parseConfig(configs: ArrayList<Any>) {
        try {
            // Example: ["bg.png", "12", "Add"] gives image "bg.png", id 12, add title "Add", and
            // defaults for the other fields.
            previewBackgroundImage = (
                if ((0) < configs.size) {
                    if (configs[0] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[0] as String?
                } else null
            ) ?: ""
            // The id string must parse as an Int; for ["bg.png", "x"] toInt throws, the image is
            // already set, and the id and all later fields keep their defaults.
            executableActionId = (
                if ((1) < configs.size) {
                    if (configs[1] !is String) {
                        throw Exception("Bad data")
                    }
                    (configs[1] as String?)?.toInt()
                } else null
            ) ?: 0
            addGuestTitle = (
                if ((2) < configs.size) {
                    if (configs[2] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[2] as String?
                } else null
            ) ?: "Add Guest"
            editGuestTitle = (
                if ((3) < configs.size) {
                    if (configs[3] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[3] as String?
                } else null
            ) ?: "Edit Guest"
            addGuestPersonTitle = (
                if ((4) < configs.size) {
                    if (configs[4] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[4] as String?
                } else null
            ) ?: "Person"
            addGuestCompanyTitle = (
                if ((5) < configs.size) {
                    if (configs[5] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[5] as String?
                } else null
            ) ?: "Company"
            searchGuestsText = (
                if ((6) < configs.size) {
                    if (configs[6] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[6] as String?
                } else null
            ) ?: "Search guests"
            inviteGuestText = (
                if ((7) < configs.size) {
                    if (configs[7] !is String) {
                        throw Exception("Bad data")
                    }
                    configs[7] as String?
                } else null
            ) ?: "Invite a Guest"
        } catch (e: Exception) {
            // Failures are only logged, so a bad entry does not fail construction, and fields
            // assigned before the failing index keep their new values.
            e.printStackTrace()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag (0 for null, 1 otherwise), then the size, then each entry through
     * writeValue; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (configArray == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(configArray.size)
            configArray.forEach { parcel.writeValue(it) }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GuestRegistrationLauncherConfig> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): GuestRegistrationLauncherConfig {
                // Mirrors writeToParcel by reading the flag, the size, then each entry, loading
                // entries with this class's class loader.
                val configsArray =
                    if (parcel.readInt() == 0) null
                    else ArrayList<Any?>().apply {
                        val size = parcel.readInt()
                        repeat(size) {
                            add(parcel.readValue(GuestRegistrationLauncherConfig::class.java.classLoader))
                        }
                    }
                // The constructor parses the list again, so the var fields come back from the list
                // and not from any values assigned after construction.
                return GuestRegistrationLauncherConfig(configsArray as ArrayList<Any>?)
            }

            override fun newArray(size: Int): Array<GuestRegistrationLauncherConfig?> {
                return arrayOfNulls(size)
            }

        }
    }
}

/*
 * Holds the settings for a mobile keys dialog, an optional raw config list and the mode derived
 * from it, and can pass both through a Parcel. When a list is given, construction runs
 * parseConfig, which reads the first element as text and sets mode from it, falling back to
 * UNLOCK; with no list, mode becomes UNLOCK. writeToParcel and createFromParcel must keep the same
 * field order. A rebuilt object reparses its restored list, so whenever a list is present it, not
 * the stored mode, decides mode.
 */
package com.tordeno.android.golfer.mobilekeys

import android.os.Parcel
import android.os.Parcelable
import com.tordeno.android.util.LauncherFactoryConfig
import kotlin.reflect.KClass

class MobileKeysDialogConfig(
    private val configArray: ArrayList<Any?>?,
    var mode: MobileKeysDialog.Companion.Mode? = null
) : LauncherFactoryConfig, Parcelable {

    init {
        // A mode passed to the constructor is overwritten here whenever a list is supplied, unless
        // parsing throws.
        if (configArray != null) {
            parseConfig(configArray)
        } else {
            mode = MobileKeysDialog.Companion.Mode.UNLOCK
        }
    }

    override fun parseConfig(configs: ArrayList<Any?>) {
        var test: ((String) -> Any?)? = { value ->
            MobileKeysDialog.Companion.Mode.Companion.getMode(value)
        }
        try {
            val targetClass: KClass<*> = MobileKeysDialog.Companion.Mode::class
            var value: Any? = null
            // An empty list leaves value null, so mode ends as UNLOCK.
            if (configs.size > 0) {
                // For example, a list starting with 5 throws here; the catch below only prints the
                // error, so mode keeps its earlier value.
                if (configs[0] !is String) {
                    throw Exception("Bad data")
                }
                val raw = configs[0] as String
                // Without a transformer, only Int and Boolean targets can be parsed from text
                if (test == null) {
                    test = when (targetClass) {
                        Int::class -> { v: String -> v.toInt() }
                        Boolean::class -> { v: String -> v.toBoolean() }
                        else -> null
                    }
                }
                if (test != null) {
                    // If getMode returns null, value stays null and mode falls back to UNLOCK.
                    if (test(raw) != null) {
                        value = test(raw)
                    }
                } else if (configs[0] is MobileKeysDialog.Companion.Mode) {
                    value = configs[0] as MobileKeysDialog.Companion.Mode
                }
            }
            mode = value as MobileKeysDialog.Companion.Mode? ?: MobileKeysDialog.Companion.Mode.UNLOCK
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable part is written as a 0/1 presence flag followed by its data, and the list
        // writes its size before its elements.
        if (configArray == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)

            val count = configArray.size
            parcel.writeInt(count)

            for (obj in configArray) {
                parcel.writeValue(obj)
            }
        }

        if (mode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(mode?.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<MobileKeysDialogConfig> {
        override fun createFromParcel(parcel: Parcel): MobileKeysDialogConfig {
            val config = if (parcel.readInt() == 0) {
                null
            } else {
                val arrayCount = parcel.readInt()
                ArrayList<Any?>(arrayCount).apply {
                    for (i in 0 until arrayCount) {
                        add(parcel.readValue(MobileKeysDialogConfig::class.java.classLoader))
                    }
                }
            }

            val mode = if (parcel.readInt() == 0) {
                null
            } else {
                // valueOf throws IllegalArgumentException if the stored name matches no Mode
                // constant.
                MobileKeysDialog.Companion.Mode.valueOf(parcel.readString()!!)
            }
            return MobileKeysDialogConfig(config, mode)
        }

        override fun newArray(size: Int): Array<MobileKeysDialogConfig?> = arrayOfNulls(size)
    }
}

/*
 * Holds a titled list of raw config values, derives a channel identifier from its first entry on
 * construction, and parcels itself so that the identifier is derived again after unparceling.
 */
package com.tordeno.android.golfer.threadedmessaging

import android.os.Parcel
import android.os.Parcelable

import com.tordeno.android.util.LauncherFactoryConfig

import kotlin.reflect.KClass

data class ThreadedMessagingChannelConfig(val title: String, val configArray: ArrayList<Any?>): LauncherFactoryConfig,
    Parcelable {

    /**
     * Stays null when parsing fails, for example for an empty list or a non-String first entry.
     */
    var channelIdentifier: String? = null

    init {
        parseConfig(configArray)
    }

    override fun parseConfig(configs: ArrayList<Any?>) {
        try {
            val type: KClass<*> = String::class
            if (configs.size <= 0) throw Exception("Missing config")
            if (configs[0] !is String) throw Exception("Bad data")
            val data = configs[0] as String

            // With type fixed to String::class the else branch is taken, so ["abc", 7] gives
            // "abc".
            channelIdentifier = when (type) {
                Int::class -> {
                    if (data.toInt() == null) throw Exception("Wrong type")
                    data.toInt()
                }
                Boolean::class -> {
                    if (data.toBoolean() == null) throw Exception("Wrong type")
                    data.toBoolean()
                }
                else -> {
                    if (configs[0] !is String) throw Exception("Wrong type")
                    configs[0] as String
                }
            } as String
        } catch (e: Exception) {
            // Failures are only printed, and the object is still built.
            e.printStackTrace()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The count goes first so createFromParcel knows how many values to read back.
        parcel.writeInt(configArray.size)
        for (i in configArray) {
            parcel.writeValue(i)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ThreadedMessagingChannelConfig> {
        override fun createFromParcel(parcel: Parcel): ThreadedMessagingChannelConfig {
            // Reads fields in the order writeToParcel wrote them: title, count, then each value.
            val title = parcel.readString()!!
            val size = parcel.readInt()
            val configArray = ArrayList<Any?>(size)
            for (i in 0 until size) {
                configArray.add(parcel.readValue(ThreadedMessagingChannelConfig::class.java.classLoader))
            }
            // Rebuilding through the constructor reruns parseConfig, since channelIdentifier
            // itself is not written to the parcel.
            return ThreadedMessagingChannelConfig(title, configArray)
        }

        override fun newArray(size: Int): Array<ThreadedMessagingChannelConfig?> {
            return arrayOfNulls(size)
        }
    }
}

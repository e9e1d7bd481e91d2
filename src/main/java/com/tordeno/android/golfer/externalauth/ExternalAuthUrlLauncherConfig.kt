/*
 * Holds a launcher config given as a list of values and parses it while being constructed. The
 * first entry becomes the url, and the constructor throws unless URLUtil accepts it. The object is
 * parceled as the list size followed by each raw element. CREATOR rebuilds the list and calls the
 * constructor, so parsing and validation run again on unparceling and can throw there.
 */
package com.tordeno.android.golfer.externalauth

import android.os.Parcel
import android.os.Parcelable
import android.webkit.URLUtil

import com.tordeno.android.util.LauncherFactoryConfig

import java.net.MalformedURLException

import kotlin.reflect.KClass

data class ExternalAuthUrlLauncherConfig(val configArray:ArrayList<Any?>): LauncherFactoryConfig, Parcelable {
    var url: String? = null
    init{
        parseConfig(configArray)
    }
    /**
     * An empty list throws "Missing config" and a non-String first entry throws "Bad data".
     * Entries after the first are ignored.
     */
    override fun parseConfig(configs: ArrayList<Any?>) {
        val nullableType: KClass<*> = String::class
        val parser = if (configs.size > 0) {
            if (configs[0] is String) configs[0] as String
            else throw Exception("Bad data")
        } else throw Exception("Missing config");
        @Suppress("UNCHECKED_CAST")
        val parsed = when (nullableType){
            Int::class -> { s: String -> s.toInt() }
            Boolean::class -> { s: String -> s.toBoolean() }
            else -> null
        }?.let {
            it(parser) ?: throw Exception("Wrong type")
        } ?: parser
        url = parsed as String
        // A string that isValidUrl rejects throws MalformedURLException with no message, and the
        // constructor does not complete.
        if(!URLUtil.isValidUrl(url)) throw MalformedURLException()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(configArray.size)
        configArray.forEach {
            parcel.writeValue(it)
        }
    }

    companion object CREATOR:Parcelable.Creator<ExternalAuthUrlLauncherConfig>{
        override fun createFromParcel(parcel: Parcel): ExternalAuthUrlLauncherConfig {
            val size = parcel.readInt()
            return ExternalAuthUrlLauncherConfig(ArrayList<Any?>(size).apply {
                // Elements are read back in the order they were written, using this class's class
                // loader.
                repeat(size) { add(parcel.readValue(ExternalAuthUrlLauncherConfig::class.java.classLoader)) }
            })
        }

        override fun newArray(size: Int): Array<ExternalAuthUrlLauncherConfig?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Builds a membership card's display settings from a positional list of string entries and carries
 * that list across Android parcels. The constructor parses the list once, with each index setting
 * one field. Color entries go through a transformer, and the live date entry becomes a
 * LiveDateConfig that picks a text size and a date format. Parceling writes only the raw list, and
 * the creator rebuilds the object from it, so the receiving side parses the same entries again.
 */
package com.tordeno.android.golfer.membershipcard

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import com.tordeno.android.util.Common
import com.tordeno.android.util.LauncherFactoryConfig
import kotlin.reflect.KClass

data class MembershipCardLauncherConfig(val configArray: ArrayList<Any>) : LauncherFactoryConfig,
        Parcelable {
    var style: String? = null
    var identifierType: String? = null
    var backgroundColor: Int? = Color.WHITE
    var clubLogoImageName: String? = null
    var barcodeType: String? = null
    var textColor: Int? = Color.BLACK
    var enableLiveDate: Boolean? = false
    var liveDateConfig: LiveDateConfig? = null
    var showIdentifier: Boolean? = false
    var lowercasedIdentifier: Boolean? = false

    init {
        parseConfig(configArray)
    }

    override fun parseConfig(configs: ArrayList<Any>) {
        // A string containing a comma goes to Common.getColorFromConfig with -1. Any other string
        // goes to Color.parseColor, which throws on formats it cannot read.
        val colorTransformer = { colorString: String -> if (colorString.contains(",")) Common.getColorFromConfig(colorString, -1) else Color.parseColor(colorString) }
        val liveDateTypeTransformer = { liveDateString: String -> LiveDateType.getType(liveDateString) }
        try {
            style = getConfigValue(configs, 0, String::class)
            identifierType = getConfigValue(configs, 1, String::class)
            backgroundColor = getConfigValue(configs, 2, Int::class, colorTransformer)
            clubLogoImageName = getConfigValue(configs, 3, String::class)
            barcodeType = getConfigValue(configs, 4, String::class)
            textColor = getConfigValue(configs, 5, Int::class, colorTransformer)
            enableLiveDate = getConfigValue(configs, 6, Boolean::class)
            // When index 7 is absent this is null, and LiveDateConfig then falls back to FULL.
            var dateType = getConfigValue(configs, 7, LiveDateType::class, liveDateTypeTransformer)
            liveDateConfig = LiveDateConfig(dateType)
            // An absent entry gives true here, replacing the field's false initializer.
            showIdentifier = getConfigValue(configs, 8, Boolean::class) ?: true
            lowercasedIdentifier = getConfigValue(configs, 9, Boolean::class) ?: false
        } catch (e: Exception) {
            // Parsing stops at the first failing index. Fields assigned before it keep their
            // parsed values, and the later ones keep their initializers.
            e.printStackTrace()
        }
    }

    // Every present entry must be a string; it is converted by the transformer, or parsed when Int or Boolean is wanted
    private inline fun <reified T : Any> getConfigValue(configs: ArrayList<Any>, index: Int, type: KClass<T>, noinline transformer: ((String) -> T)? = null): T? {
        // A list shorter than the index yields null rather than failing. For example, a list of
        // seven entries leaves indexes 7 to 9 null.
        if (index >= configs.size) return null
        if (configs[index] !is String) throw Exception("Bad data")
        val value = configs[index] as String
        return when {
            // When a transformer is supplied, it takes precedence over the type checks below, so
            // the colors never reach toInt.
            transformer != null -> transformer(value)
            // toInt throws NumberFormatException on non-numeric text, and toBoolean gives true
            // only for "true" in any letter case.
            type == Int::class -> value.toInt() as T
            type == Boolean::class -> value.toBoolean() as T
            else -> configs[index] as? T
        }
    }


    data class LiveDateConfig (var type: MembershipCardLauncherConfig.LiveDateType?) {
        private val shortTextSize = 30f
        private val shortLargeTextSize = 43f
        private val fullTextSize = 16f
        private val shortDateFormat = "h:mm:ss a"
        private val fullDateFormat = "h:mm:ss a, EEEE, MMMM d, yyyy"
        /**
         * These start at the FULL values, and init overwrites them according to the type.
         */
        var textSize: Float = fullTextSize
        var dateFormat: String = fullDateFormat

        init {
            if(type == null) {
                type = MembershipCardLauncherConfig.LiveDateType.FULL
            }
            // For example, SHORT_LARGE gives 43f with "h:mm:ss a", while SHORT gives 30f with the
            // same short format.
            setTextSize(type!!)
            setDateFormat(type!!)
        }

        private fun setTextSize(type: MembershipCardLauncherConfig.LiveDateType) {
            textSize = when(type) {
                MembershipCardLauncherConfig.LiveDateType.SHORT_LARGE -> shortLargeTextSize
                MembershipCardLauncherConfig.LiveDateType.FULL -> fullTextSize
                else -> shortTextSize
            }
        }

        private fun setDateFormat(type: MembershipCardLauncherConfig.LiveDateType) {
            dateFormat = when(type) {
                MembershipCardLauncherConfig.LiveDateType.FULL -> fullDateFormat
                else -> shortDateFormat
            }
        }

        /**
         * Only the type is compared, because the text size and date format are derived from it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LiveDateConfig) return false
            return type == other.type
        }

        override fun hashCode(): Int {
            return type.hashCode()
        }
    }

    enum class LiveDateType(private val value: String) {
        SHORT("short"),
        SHORT_LARGE("short_large"),
        FULL("full");

        fun getValue(): String {
            return value
        }

        companion object {
            /**
             * Any unmatched string, including an empty one, maps to FULL.
             */
            fun getType(value: String) : LiveDateType {
                return if(value == SHORT.getValue())
                    SHORT
                else if(value == SHORT_LARGE.getValue())
                    SHORT_LARGE
                else
                    FULL
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count is written first so that createFromParcel knows how many values to read back,
        // and the values are read in the same order.
        out.writeInt(configArray.size)
        configArray.forEach{ config ->
            out.writeValue(config)
        }
    }

    /**
     * The Parcelable framework looks up the creator under the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<MembershipCardLauncherConfig> {
        override fun createFromParcel(parcel: Parcel): MembershipCardLauncherConfig {
            val configArray = arrayListOf<Any>()
            val count = parcel.readInt()
            for(i in 0 until count) {
                // readValue is given this class's loader so that the values can be resolved when
                // they are read back.
                configArray.add(parcel.readValue(MembershipCardLauncherConfig::class.java.classLoader))
            }
            return MembershipCardLauncherConfig(configArray)
        }

        override fun newArray(size: Int): Array<MembershipCardLauncherConfig?> {
            return arrayOfNulls(size)
        }
    }
}

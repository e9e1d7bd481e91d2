/*
 * Turns weather inputs into values the UI shows: a units label of "imperial" or "metric", a
 * drawable id for a condition name, and temperature text. finalizeUnits normalises a supplied
 * label and falls back to getDefaultUnits, which reads the device locale, when none is given.
 * Nothing is stored between calls, so the methods can be used in any order.
 */
package com.tordeno.android.golfer.weather

import android.content.Context
import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.os.Build
import com.tordeno.android.golfer.R

object WeatherUtils {

    private const val UNITS_IMPERIAL = "imperial"
    private const val UNITS_METRIC = "metric"

    /**
     * Pattern for ISO 8601 timestamps, where X parses a zone such as Z or +02.
     */
    const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"

    @JvmStatic
    fun getDefaultUnits(): String {
        // From API 28 the ICU measurement system of the default locale decides, and only the US
        // system gives imperial, so a UK locale gets metric; older devices always get imperial.
        val units = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locale = ULocale.getDefault()
            when (LocaleData.getMeasurementSystem(locale)) {
                LocaleData.MeasurementSystem.US -> UNITS_IMPERIAL
                else -> UNITS_METRIC
            }
        } else {
            UNITS_IMPERIAL
        }

        return units
    }

    @JvmStatic
    fun getForecastIconID(context: Context, name: String?, large: Boolean): Int {
        // A null name throws here, so callers must pass one.
        val strName = name!!
        // Branches are tried in order with substring matches, so "partly-cloudy-night" hits its
        // own branch before the broader "cloudy" test, a name holding both rain and snow gets the
        // rain icon, and anything unmatched falls back to cloudy.
        val strFinalName: String = when {
            strName.contains("clear-day") -> {
                "ic_weather_clear_day"
            }
            strName.contains("clear-night") -> {
                "ic_weather_clear_night"
            }
            strName.contains("rain") -> {
                "ic_weather_rain"
            }
            strName.contains("snow") -> {
                "ic_weather_snow"
            }
            strName.contains("sleet") -> {
                "ic_weather_sleet"
            }
            strName.contains("wind") -> {
                "ic_weather_wind"
            }
            strName.contains("fog") -> {
                "ic_weather_fog"
            }
            strName.contains("partly-cloudy-day") -> {
                "ic_weather_partcloudy_day"
            }
            strName.contains("partly-cloudy-night") -> {
                "ic_weather_partcloudy_night"
            }
            strName.contains("cloudy") -> {
                "ic_weather_cloudy"
            }
            strName.contains("thunderstorm") -> {
                "ic_weather_thunderstorms"
            }
            else -> {
                "ic_weather_cloudy"
            }
        }
        // Large variants share the base name with an "_lg" suffix
        val strResourceName = if (large) strFinalName + "_lg" else strFinalName
        // getIdentifier looks the name up at run time and returns 0 when no such drawable exists
        // in the app package.
        return context.resources.getIdentifier(strResourceName, "drawable", context.packageName)
    }

    @JvmStatic
    fun getTemperatureString(context: Context, value: String?): String {
        return if (value != null) {
            context.getString(R.string.weather_temp_degrees, value)
        } else {
            context.getString(R.string.weather_error_temp_degrees)
        }
    }

    @JvmStatic
    fun finalizeUnits(units: String?): String {
        return if (units != null) {
            val strTmp = units.lowercase()
            // Only the celsius test trims: " Celsius" becomes metric, but "metric " misses the
            // exact match below and ends up imperial.
            when {
                strTmp.trim() == "celsius" -> {
                    UNITS_METRIC
                }
                strTmp == UNITS_IMPERIAL || strTmp == UNITS_METRIC -> {
                    strTmp
                }
                else -> {
                    UNITS_IMPERIAL
                }
            }
        } else {
            getDefaultUnits()
        }
    }
}

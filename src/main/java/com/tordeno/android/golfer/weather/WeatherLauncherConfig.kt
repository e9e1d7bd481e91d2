package com.tordeno.android.golfer.weather

import com.tordeno.android.util.LauncherFactoryConfig
import java.io.Serializable

/**
 * The "weather" action: its title and arguments; arguments 2 to 5 are the place's name, latitude,
 * longitude and units.
 */
class WeatherLauncherConfig(val title: String?, configArray: ArrayList<Any?>) : LauncherFactoryConfig, Serializable {
    var locationName: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var units: String? = null

    init {
        parseConfig(configArray)
    }

    override fun parseConfig(configs: ArrayList<Any?>) {
        locationName = configs.getOrNull(2) as? String
        latitude = configs.getOrNull(3) as? String
        longitude = configs.getOrNull(4) as? String
        units = configs.getOrNull(5) as? String
    }
}

/*
 * Reads a WeatherLauncherConfig and shows the title and place name while loading. It then collects
 * a single forecast from WeatherService in lifecycleScope, so the work is cancelled when the
 * activity is destroyed. On success the screen is redrawn with temperature and summary, plus an
 * icon when one resolves. An error ends the progress with the weather_unavailable toast.
 */
package com.tordeno.android.golfer.weather

import android.os.Bundle
import android.widget.ImageView
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.tordeno.android.golfer.R
import com.tordeno.android.widget.PlainScreenActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The "weather" action: the current conditions at the configured place (WeatherLauncherConfig in
 * the "weather_configs" extra).
 */
class WeatherActivity : PlainScreenActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = intent.getSerializableExtra("weather_configs") as WeatherLauncherConfig
        showScreen(config.title ?: getString(R.string.weather), config.locationName)
        startProgress()
        lifecycleScope.launch {
            // Missing coordinates are sent as empty strings; the units first pass through
            // WeatherUtils.finalizeUnits.
            WeatherService().getForecast(config.latitude ?: "", config.longitude ?: "", WeatherUtils.finalizeUnits(config.units))
                .catch { endProgressWithToast(this@WeatherActivity, getString(R.string.weather_unavailable)) }
                .collect { showWeather(config, it) }
        }
    }

    private fun showWeather(config: WeatherLauncherConfig, weather: Weather) {
        endProgress()
        val currently = weather.currently
        showScreen(config.title ?: getString(R.string.weather), config.locationName,
            WeatherUtils.getTemperatureString(this, currently?.temperature), currently?.summary)
        // With no icon name the id stays 0, so the icon is not shown.
        val icon = if (currently?.icon != null) WeatherUtils.getForecastIconID(this, currently.icon, true) else 0
        // Only a positive resource id shows the icon; otherwise its visibility stays as the layout
        // sets it.
        if (icon > 0) {
            findViewById<ImageView>(R.id.plain_screen_icon).apply {
                setImageResource(icon)
                visibility = View.VISIBLE
            }
        }
    }
}

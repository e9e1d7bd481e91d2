/*
 * Wraps a suspending Retrofit call in a cold Flow that emits one Weather each time it is
 * collected. The request runs on Dispatchers.IO.
 */
package com.tordeno.android.golfer.weather

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.util.Common
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Fetches the forecast for a place from the club's server.
 */
class WeatherService {

    interface Api {
        @GET("weather/forecast")
        suspend fun forecast(
            @Query("latitude") latitude: String,
            @Query("longitude") longitude: String,
            @Query("units") units: String
        ): Weather
    }

    /**
     * Built on first use with the application context, once per WeatherService instance.
     */
    private val api: Api by lazy { Common.getRetrofit(ApplicationPS.getInstance()).create(Api::class.java) }

    /**
     * Each collect sends a new request; an HTTP error or IO exception goes to the collector's
     * catch.
     */
    fun getForecast(latitude: String, longitude: String, units: String): Flow<Weather> =
        flow { emit(api.forecast(latitude, longitude, units)) }.flowOn(Dispatchers.IO)
}

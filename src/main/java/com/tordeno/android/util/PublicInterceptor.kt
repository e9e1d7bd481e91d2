package com.tordeno.android.util

import android.content.Context

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor which adds the client id and mobile API key headers to each request
 */
class PublicInterceptor(private val context: Context) : Interceptor {

    /**
     * Adds the client id and mobile API key headers to the request and proceeds with it
     * @param chain The chain process object
     * @return The Response
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The client id is read on every request, so a change applies from the next call.
        val client = Common.getClientID(context)
        val apiKey = ApplicationPS.getInstance().getStringJ(
            "PacesetterMobileApiKey",
            R.string.pacesetter_mobile_api_key
        )
        // addHeader appends rather than replaces, so a request that already has either header ends
        // up with two values.
        val newRequest = request.newBuilder()
            .addHeader("x-client-id", client)
            .addHeader("x-mobile-api-key", apiKey ?: "")
            .build()
        return chain.proceed(newRequest)
    }
}

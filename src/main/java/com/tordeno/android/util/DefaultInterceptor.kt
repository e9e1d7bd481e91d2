package com.tordeno.android.util

import com.tordeno.android.golfer.brand.BuildConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor which asks for JSON and names the app and its version on each request
 */
class DefaultInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("x-app-platform", "android")
            .header("x-app-version", BuildConfig.VERSION_NAME)
            .build()
        return chain.proceed(request)
    }
}

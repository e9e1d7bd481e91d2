/*
 * Declares the Retrofit endpoints for the golfer messaging user and channel, and hands out one
 * shared service instance built by the companion. getUser returns a Call for the caller to run,
 * while getChannel suspends and returns the parsed channel directly.
 */
package com.tordeno.android.golfer.threadedmessaging

import android.content.Context

import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingChannel
import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingUser
import com.tordeno.android.util.Common

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface ThreadedMessagingService {
    @GET("golfers/messaging/user")
    fun getUser(): Call<ThreadedMessagingUser>

    @GET("golfers/messaging/channel/{identifier}")
    suspend fun getChannel(@Path("identifier") identifier: String): ThreadedMessagingChannel

    companion object {
        private var service: ThreadedMessagingService? = null

        /**
         * Builds the service on the first call only; later calls return the cached instance and
         * ignore their context.
         */
        fun getInstance(context: Context): ThreadedMessagingService {
            if (service == null) {
                service = Common.getRetrofit(context, true).create(ThreadedMessagingService::class.java)
            }
            return service ?: throw IllegalStateException("ThreadedMessagingService could not be instantiated")
        }
    }
}

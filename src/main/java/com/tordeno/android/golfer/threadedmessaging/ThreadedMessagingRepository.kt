/*
 * Exposes channel lookups as a flow that emits one Resource per call and runs the service request
 * on the IO dispatcher.
 */
package com.tordeno.android.golfer.threadedmessaging

import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingChannel
import com.tordeno.android.util.Resource
import com.tordeno.android.util.StringUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ThreadedMessagingRepository(private val service: ThreadedMessagingService) {

    fun getChannel(identifier: String): Flow<Resource<ThreadedMessagingChannel>> = flow {
        val response = service.getChannel(identifier)

        // A response whose errorMessage passes StringUtil.isStringValid becomes an error that
        // carries the response; otherwise it is a success.
        if (StringUtil.isStringValid(response.errorMessage)) emit(Resource.error(response.errorMessage!!, response)) else emit(Resource.success(response))
    }.flowOn(Dispatchers.IO)

}

/*
 * Claims a reservation for a guest through the service and reports the outcome as a Resource flow
 * that runs on the IO dispatcher.
 */
package com.tordeno.android.golfer.propertymanagement

import android.content.Context

import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.Resource

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PMSRepository(private val service: PMSService) {

    /**
     * Cold flow: the call runs only when it is collected, and it emits at most one Resource per
     * collection.
     */
    fun registerGuest(context:Context, clientID:String,managementSystem:String,guest:PMSGuest): Flow<Resource<PMSGuest>> = flow<Resource<PMSGuest>> {
        val response = service.claimReservation(clientID,managementSystem,guest)
        if (response.isSuccessful && response.body() != null) {
            emit(Resource.success(response.body()!!))
        } else {
            // Covers both a failed response and a successful one with no body, and carries null
            // data.
            emit(Resource.error(ApiUtil.getErrorFromBaseApiResponse(context,response.errorBody()?.string()), null))
        }
    }.flowOn(Dispatchers.IO)
}

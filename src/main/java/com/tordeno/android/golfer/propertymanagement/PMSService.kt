/*
 * Declares the suspend call that claims a property-management reservation, and builds the service
 * through ApiManager with the application instance.
 */
package com.tordeno.android.golfer.propertymanagement

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.api.ApiManager
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit interface of claiming a reservation in the club's property-management system.
 */
interface PMSService {
    /**
     * Response wraps the answer, so a caller can check the status before reading the returned
     * PMSGuest.
     */
    @POST("clients/{clientId}/pms/{managementSystem}/claim")
    suspend fun claimReservation(@Path("clientId") clientId: String, @Path("managementSystem") managementSystem: String, @Body guest: PMSGuest): Response<PMSGuest>

    companion object {
        @JvmStatic
        fun getInstance(): PMSService = ApiManager.createService(ApplicationPS.getInstance(), PMSService::class.java)
    }
}

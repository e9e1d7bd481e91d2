/*
 * Declares the Retrofit call for the member's resort-management details, which
 * ResortSuiteRepository queues and wraps.
 */
package com.tordeno.android.golfer.api.resortsuite

import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteMemberDetailsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The member's records in the club's resort-management system.
 */
interface ResortSuiteService {
    /**
     * memberId fills the path segment; the repository passes the stored member ID.
     */
    @GET("golfers/{memberId}/resortsuite/memberdetails")
    fun getMemberDetails(@Path("memberId") memberId: String): Call<ResortSuiteMemberDetailsResponse>
}

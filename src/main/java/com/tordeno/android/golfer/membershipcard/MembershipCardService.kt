/*
 * Retrofit declaration of the GET that returns all membership cards of the given member.
 */
package com.tordeno.android.golfer.membershipcard

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface MembershipCardService {
    @GET("golfers/{memberId}/membershipcards")
    fun getMembershipCards(@Path("memberId") memberId: String): Call<ArrayList<MembershipCard>>
}

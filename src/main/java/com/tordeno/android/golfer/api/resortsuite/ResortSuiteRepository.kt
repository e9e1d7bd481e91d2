/*
 * Loads the signed-in member's resort-management details and hands them to observers as a LiveData
 * that starts as loading and is set once when the call ends. fetchMemberDetails builds the service
 * through ApiManager with the application instance as context. It queues the call for the stored
 * member ID and maps the answer to success or error in the callbacks.
 */
package com.tordeno.android.golfer.api.resortsuite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.api.ApiManager
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteMemberDetailsResponse
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The signed-in member's resort-management data, loaded from the club's server.
 */
class ResortSuiteRepository {

    /** The member's details (a title and key/value rows): loading, then success or the server's error. */
    fun fetchMemberDetails(): LiveData<Resource<ResortSuiteMemberDetailsResponse>> {
        val context = ApplicationPS.getInstance()
        // Starts as loading, so an observer sees a state at once, before the call returns.
        val result = MutableLiveData<Resource<ResortSuiteMemberDetailsResponse>>(Resource.loading(null))
        ApiManager.createService(context, ResortSuiteService::class.java)
            .getMemberDetails(Common.getMemberID(context))
            .enqueue(object : Callback<ResortSuiteMemberDetailsResponse> {
                override fun onResponse(call: Call<ResortSuiteMemberDetailsResponse>, response: Response<ResortSuiteMemberDetailsResponse>) {
                    // A non-2xx answer becomes an error carrying the message ApiUtil reads from
                    // the error body; a missing error body passes null to it.
                    result.value = if (response.isSuccessful) Resource.success(response.body())
                    else Resource.error(ApiUtil.getErrorFromBaseApiResponse(context, response.errorBody()?.string()), null)
                }

                override fun onFailure(call: Call<ResortSuiteMemberDetailsResponse>, t: Throwable) {
                    // On a network or conversion failure the throwable's message, which may be
                    // null, is the error text.
                    result.value = Resource.error(t.message, null)
                }
            })
        // Returned at once, still loading; Retrofit runs the callbacks on Android's main thread,
        // where setting value is allowed.
        return result
    }
}

/*
 * Asks the club server through HomeService whether a newer app version exists, and reports the
 * answer as LiveData. The LiveData starts in the loading state and moves to success or error once
 * the asynchronous Retrofit call returns.
 */
package com.tordeno.android.golfer.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.home.services.HomeService
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse
import com.tordeno.android.util.Common
import com.tordeno.android.util.Resource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The home screen's server data.
 */
class HomeRepository {

    /** Whether the club has a newer version of the app than versionName. */
    fun checkAppVersion(clientId: String, versionName: String): LiveData<Resource<VersionUpdateResponse>> {
        // Seeded with loading, so an observer attached right away sees a pending state before the
        // network call finishes.
        val result = MutableLiveData<Resource<VersionUpdateResponse>>(Resource.loading(null))
        Common.getRetrofit(ApplicationPS.getInstance()).create(HomeService::class.java)
            .checkAppVersion(clientId, "android", versionName)
            .enqueue(object : Callback<VersionUpdateResponse> {
                override fun onResponse(call: Call<VersionUpdateResponse>, response: Response<VersionUpdateResponse>) {
                    // A successful HTTP code with a null body still counts as an error, carrying
                    // the response's status message.
                    result.value = if (response.isSuccessful && response.body() != null) Resource.success(response.body())
                    else Resource.error(response.message(), null)
                }

                override fun onFailure(call: Call<VersionUpdateResponse>, t: Throwable) {
                    // Network or conversion failures land here; t.message can be null, so the
                    // error message may be null too.
                    result.value = Resource.error(t.message, null)
                }
            })
        return result
    }
}

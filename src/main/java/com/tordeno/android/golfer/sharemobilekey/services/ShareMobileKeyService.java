package com.tordeno.android.golfer.sharemobilekey.services;

import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The club's settings for sharing a mobile key, by their comma-separated names. */
public interface ShareMobileKeyService {
    @GET("clients/{clientId}/settings")
    Call<ShareMobileKeyCustomFieldResponse> getClientSettings(@Path("clientId") String clientId, @Query("keys") String keys);
}

/*
 * Retrofit interface for sharing mobile keys, resolved against the base URL that
 * Common.getRetrofit supplies. Each method returns a Call that the caller enqueues or executes.
 * Shared keys are scoped to the member: a share POSTs a SharedMobileKey body, and keys can be
 * listed, revoked and accepted by id. Settings are scoped to the client, and the fingerprint call
 * posts device properties.
 */
package com.tordeno.android.golfer.sharemobilekey.services;

import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.golfer.sharemobilekey.data.ShareMobileKeyCustomFieldResponse;
import com.tordeno.android.golfer.sharemobilekey.data.SharedMobileKey;
import com.tordeno.android.util.ApiResponse;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The club's settings for sharing a mobile key, the member's shared keys, and the match of a device a key was shared to. */
public interface ShareMobileKeyService {
    /**
     * The "keys" query names which settings to return, and the answer is read into
     * ShareMobileKeyCustomFieldResponse.
     */
    @GET("clients/{clientId}/settings")
    Call<ShareMobileKeyCustomFieldResponse> getClientSettings(@Path("clientId") String clientId, @Query("keys") String keys);

    @POST("golfers/{memberId}/sharedmobilekeys")
    Call<SharedMobileKey> shareKey(@Path("memberId") String memberId, @Body SharedMobileKey key);

    @GET("golfers/{memberId}/sharedmobilekeys")
    Call<ArrayList<SharedMobileKey>> getSharedKeys(@Path("memberId") String memberId);

    /**
     * keyId is the id field of a SharedMobileKey, as returned by shareKey or getSharedKeys.
     */
    @DELETE("golfers/{memberId}/sharedmobilekeys/{keyId}")
    Call<ApiResponse> revokeKey(@Path("memberId") String memberId, @Path("keyId") int keyId);

    /**
     * The Gson converter sends the map as a flat JSON object of string pairs.
     */
    @POST("golfers/{memberId}/fingerprint")
    Call<FingerprintMatchResponse> matchFingerprint(@Path("memberId") String memberId, @Body Map<String, String> device);

    @POST("golfers/{memberId}/sharedmobilekeys/{keyId}/accept")
    Call<SharedMobileKey> acceptKey(@Path("memberId") String memberId, @Path("keyId") int keyId);
}

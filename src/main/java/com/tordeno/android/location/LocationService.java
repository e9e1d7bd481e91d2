/*
 * A single endpoint; GeofenceBroadcastReceiver.onTransition posts a GolferLocation as the JSON
 * body under the member's id and gets an ApiResponse back.
 */
package com.tordeno.android.location;

import com.tordeno.android.util.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/** Retrofit interface for the member's location reports. */
public interface LocationService {
    @POST("golfers/{golferId}/location")
    Call<ApiResponse> sendLocation(@Path("golferId") String golferId, @Body GolferLocation location);
}

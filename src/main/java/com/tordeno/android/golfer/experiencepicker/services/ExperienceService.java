/*
 * Retrofit interface that fetches a client's experiences as a list, with the client id in the path
 * and the golfer id and app version as query parameters.
 */
package com.tordeno.android.golfer.experiencepicker.services;

import com.tordeno.android.golfer.experiencepicker.models.Experience;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ExperienceService {

    @GET("clients/{client_id}/experiences")
    Call<ArrayList<Experience>> getExperiences(@Path("client_id") String clientId, @Query("golfer_id") String golferId, @Query("app_version") String appVersion);
}

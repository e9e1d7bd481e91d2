package com.tordeno.android.golfer.profile;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ProfileService {

    @GET("golfers/{golfer_id}/profile")
    Call<ProfileInfo> getProfileInfo(@Path("golfer_id") String golferId);
}

/*
 * Declares the Retrofit calls for a golfer's profile, password, directory settings and account
 * creation; each golfer-scoped call fills the {golfer_id} path segment from its first argument,
 * and writes return ApiResponse while reads return the body type.
 */
package com.tordeno.android.golfer.profile;

import com.tordeno.android.util.ApiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ProfileService {

    @GET("golfers/{golfer_id}/profile")
    Call<ProfileInfo> getProfileInfo(@Path("golfer_id") String golferId);

    @PUT("golfers/{golfer_id}/profile")
    Call<ApiResponse> saveProfileInfo(@Path("golfer_id") String golferId, @Body ProfileInfo profile);

    @POST("golfers/{golfer_id}/password")
    Call<ApiResponse> changePassword(@Path("golfer_id") String golferId, @Body PasswordChange change);

    /**
     * The only call here without a golfer id in its path; the new account is sent only as the
     * request body.
     */
    @POST("golfers")
    Call<ApiResponse> createAccount(@Body NewAccount account);

    @GET("golfers/{golfer_id}/directorysettings")
    Call<DirectorySettings> getDirectorySettings(@Path("golfer_id") String golferId);

    @PUT("golfers/{golfer_id}/directorysettings")
    Call<ApiResponse> saveDirectorySettings(@Path("golfer_id") String golferId, @Body DirectorySettings settings);
}

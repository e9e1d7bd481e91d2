/*
 * Retrofit declarations of two home-screen calls to the club server. The GET asks whether the
 * given platform and version need an update; the POST uploads an AppInfo report and takes its
 * response as a raw body.
 */
package com.tordeno.android.golfer.home.services;

import com.tordeno.android.golfer.resource.models.AppInfo;
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The club server's calls of the home screen.
 */
public interface HomeService {

    @GET("clients/{client_id}/app_version")
    Call<VersionUpdateResponse> checkAppVersion(@Path("client_id") String clientId, @Query("platform") String platform, @Query("version") String version);

    @POST("clients/{client_id}/app_reports")
    Call<ResponseBody> sendAppInfo(@Path("client_id") String clientId, @Body AppInfo appInfo);
}

package com.tordeno.android.golfer.login.services;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface of the member's sign-out. The payload names the device (deviceId) and whether
 * the member's access is revoked with it (accessDeleted).
 */
public interface LoginServices {
	@POST("golfers/{memberId}/signout")
	Call<ResponseBody> signout(@Path("memberId") String memberId, @Body Map<String, String> payload);
}

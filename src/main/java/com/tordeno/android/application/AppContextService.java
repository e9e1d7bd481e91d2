package com.tordeno.android.application;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Retrofit interface of the signed-in member's app context (the parts that AppContext.Request
 * names in include/expand) and of the configuration dictionaries: the app's own, or with the club's.
 */
public interface AppContextService {
	@GET("golfers/{memberId}/appcontext")
	Call<AppContext> getAppContext(@Path("memberId") String memberId, @QueryMap Map<String, String> queryMap);

	@GET("configs")
	Call<ResponseBody> getAppConfigs();

	@GET("clients/{clientId}/configs")
	Call<ResponseBody> getClubConfigs(@Path("clientId") String clientId);
}

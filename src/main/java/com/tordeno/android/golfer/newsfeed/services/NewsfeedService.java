package com.tordeno.android.golfer.newsfeed.services;

import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListResponse;
import com.tordeno.android.golfer.newsfeed.data.RosterData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit endpoints for the newsfeed. The paths start with "/", so they resolve from the root of
 * the base URL's host and replace any path on the base URL.
 */
public interface NewsfeedService {
	/**
	 * Returns the newsfeed for a client
	 * 
	 * @param clientId				Golfer Type specific client identifier
	 * @param queryValues			additional encoded query values
	 * @param organizationId		optional organization filter
	 * @return NewsfeedListResponse
	 */
	@GET("/clients/{clientId}/newsfeed")
	@Headers({"API-VERSION: 2"})
	Call<NewsfeedListResponse> getNewsfeed(@Path("clientId") String clientId,
										   @QueryMap(encoded=true) Map<String, String> queryValues,
										   @Query("orgId") Integer organizationId,
										   @Query("includeTags") boolean includeTags,
										   @Query("includeLottery") Boolean includeLottery);

	/**
	 * Returns newsfeed item detail
	 * @param clientId				Golfer Type specific client identifier
	 * @param newsfeedId			id for the newsfeed item.
	 * @param isAnnouncement		flag indicating type of newsfeed item to display
	 * @return NewsfeedData
	 */
	@GET("/clients/{clientId}/newsfeed/{newsfeedId}")
	Call<NewsfeedData> getNewsfeedById(@Path("clientId") String clientId,
										  @Path("newsfeedId") int newsfeedId, @Query("is_announcement")
										  Boolean isAnnouncement);


	/**
	 * Public Roster details
	 * @param memberId				golfer identifier
	 * @param activityId			activity id
	 * @param sessionId				current session id
	 * @return list of RosterData
	 */
	@GET("/golfers/{memberId}/activities/{activityId}/sessions/{sessionId}")
	Call<ArrayList<RosterData>> getRoster(@Path("memberId") String memberId,
											 @Path("activityId") int activityId,
											 @Path("sessionId") int sessionId);

}

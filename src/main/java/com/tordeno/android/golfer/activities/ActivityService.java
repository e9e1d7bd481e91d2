/*
 * Declares the Retrofit calls for activity sessions under golfers/{memberId}: one session list
 * query, signup and waitlist create-and-cancel pairs for a session, and reads of the member's
 * booked sessions. Each method returns a Call that the caller enqueues. Path values fill URL
 * segments and Query values become query parameters.
 */
package com.tordeno.android.golfer.activities;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for activity sessions: listing, signups, waitlists and the member's bookings.
 */
public interface ActivityService {

    /**
     * activity_ids and tags are sent as given, so ids stay comma separated. Retrofit leaves out a
     * query parameter whose value is null, while days is an int and is always sent.
     */
    @GET("golfers/{memberId}/activities/sessions")
    Call<ArrayList<ActivitySession>> getActivitySessions(@Path("memberId") String memberId,
                                                         @Query("activity_ids") String activityIds,
                                                         @Query("tags") String tags,
                                                         @Query("days") int days);

    /**
     * signupSession and signupWaitlist POST the same SessionSignup body to sibling paths. The
     * matching DELETE calls send no body.
     */
    @POST("golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/signup")
    Call<SignupResponse> signupSession(@Path("memberId") String memberId, @Path("activityId") int activityId,
                                       @Path("sessionId") int sessionId, @Body SessionSignup signup);

    @DELETE("golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/signup")
    Call<Void> cancelSessionSignup(@Path("memberId") String memberId, @Path("activityId") int activityId,
                                   @Path("sessionId") int sessionId);

    @POST("golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/waitlist")
    Call<SignupResponse> signupWaitlist(@Path("memberId") String memberId, @Path("activityId") int activityId,
                                        @Path("sessionId") int sessionId, @Body SessionSignup signup);

    @DELETE("golfers/{memberId}/activities/{activityId}/sessions/{sessionId}/waitlist")
    Call<Void> cancelWaitlist(@Path("memberId") String memberId, @Path("activityId") int activityId,
                              @Path("sessionId") int sessionId);

    /**
     * isNewsfeed is a Boolean, so passing null drops it from the query.
     */
    @GET("golfers/{memberId}/sessions")
    Call<ArrayList<BookedSession>> getBookedSessions(@Path("memberId") String memberId,
                                                     @Query("is_newsfeed") Boolean isNewsfeed,
                                                     @Query("tags") String tags);

    /**
     * Here the session id is a String path value, while the signup paths take an int.
     */
    @GET("golfers/{memberId}/sessions/{sessionId}")
    Call<BookedSession> getActivitySession(@Path("memberId") String memberId, @Path("sessionId") String sessionId);
}

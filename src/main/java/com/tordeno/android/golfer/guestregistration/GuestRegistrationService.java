/*
 * Declares the Retrofit endpoints for a member's guest registration, each under the
 * clients/{clientId}/golfers/{memberId} path. Each method returns a Call that the caller enqueues;
 * the visit form, for example, first fetches configs with type "visit" and later posts the edited
 * visit through saveVisit. Both save endpoints return the raw ResponseBody, so callers look only
 * at whether the response succeeded, not at its content. Ids in paths are ints for guests and
 * visits but Strings for client and member.
 */
package com.tordeno.android.golfer.guestregistration;

import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The member's registered guests, their visits and the club's guest form configuration. */
public interface GuestRegistrationService {

    /**
     * The type query picks which settings come back; the visit form passes "visit" and reads the
     * end-date flag and the guest-pass switches, description and email rule from the result.
     */
    @GET("clients/{clientId}/golfers/{memberId}/guestregistration/configs")
    Call<GuestRegistrationConfigs> getGuestRegistrationConfigs(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                                               @Query("type") String type);

    /** Null filters are left out; a guest id narrows the list to that guest. */
    @GET("clients/{clientId}/golfers/{memberId}/guestregistration/guests")
    Call<GuestRegistration> getGuestRegistrationsWithFilters(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                                             @Query("name") String name, @Query("access") String access,
                                                             @Query("status") String status, @Query("page") Integer page,
                                                             @Query("guestId") Integer guestId);

    /**
     * Fetches one visit together with its guest in one response, so a screen can show both without
     * a second request for the guest.
     */
    @GET("clients/{clientId}/golfers/{memberId}/guestregistration/guests/{guestId}/visits/{visitId}")
    Call<GuestRegistrationGuestVisitResponse> getGuestVisit(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                                            @Path("guestId") int guestId, @Path("visitId") int visitId);

    /** Guest id 0 adds a guest. */
    @POST("clients/{clientId}/golfers/{memberId}/guestregistration/guests/{guestId}")
    Call<ResponseBody> saveGuest(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                 @Path("guestId") int guestId, @Body GuestRegistrationGuest guest);

    /** Visit id 0 adds a visit. */
    @POST("clients/{clientId}/golfers/{memberId}/guestregistration/guests/{guestId}/visits/{visitId}")
    Call<ResponseBody> saveVisit(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                 @Path("guestId") int guestId, @Path("visitId") int visitId, @Body GuestRegistrationGuestVisits.GuestVisit visit);
}

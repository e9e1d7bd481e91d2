package com.tordeno.android.golfer.attendees.services;

import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the member's guests.
 */
public interface AttendeesServices {

    @GET("clients/{clientId}/golfers/{memberId}/guests")
    Call<ArrayList<Attendee>> getAttendeeGuests(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                                @Query("include_inactive") boolean includeInactive);

    /**
     * Saves a guest (guestId 0 for a new one): the request as JSON in the "data" part and an
     * optional photo. The answer is {"guestId": id}.
     */
    @Multipart
    @POST("clients/{clientId}/golfers/{memberId}/guests/{guestId}")
    Call<ResponseBody> saveAttendee(@Path("clientId") String clientId, @Path("memberId") String memberId,
                                    @Path("guestId") int guestId, @Part("data") RequestBody data,
                                    @Part MultipartBody.Part image);
}

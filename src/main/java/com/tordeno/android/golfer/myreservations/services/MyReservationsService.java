/*
 * Retrofit interface for the golfer reservation endpoints: a paged list of internal reservations,
 * external reservations for a list of integrations, details of one reservation by type and
 * identifier, concierge event details, and a POST that performs an action on a reservation and
 * returns feedback view settings. Each method returns an unexecuted Call that the caller must
 * execute or enqueue.
 */
package com.tordeno.android.golfer.myreservations.services;

import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.golfer.myreservations.models.MyReservationDetails;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MyReservationsService
{
    /**
     * With encoded = true, the features value and the options map go into the URL as given, so
     * callers must pre-encode reserved characters; page is encoded by Retrofit.
     */
    @GET("golfer/internalreservations")
    Call<MyReservations> getInternalReservations(@Query(value = "features", encoded = true) String features,
                                                 @QueryMap(encoded = true) Map<String, String> options,
                                                 @Query("page") String page);

    @GET("golfer/externalreservations")
    Call<MyReservations> getExternalReservations(@Query(value = "integrations", encoded = true) String integrations);

    @GET("golfer/reservations/{type}/{identifier}")
    Call<MyReservationDetails> getReservationDetails(@Path("type") String type, @Path("identifier") String identifier);

    @GET("client/conciergeevents/{reservationId}")
    Call<ConciergeEvent> getConciergeEventDetails(@Path("reservationId") String reservationId);

    @POST("golfer/reservations")
    Call<MyReservationRequest.ActionFeedbackViewConfig> performAction(@Body MyReservationRequest request);
}

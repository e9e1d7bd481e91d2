package com.tordeno.android.golfer.propertymanagement;

import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface of the club's property-management system: a rental guest's reservation,
 * looked up by its number and the last name it is under.
 */
public interface PropertyManagementService {
	@GET("clients/{clientId}/pms/{integration}/reservations/{reservationNumber}")
	Call<PMSLookupResponse> lookUpReservation(@Path("clientId") String clientId, @Path("integration") String integration,
											  @Path("reservationNumber") String reservationNumber, @Query("lastName") String lastName);
}

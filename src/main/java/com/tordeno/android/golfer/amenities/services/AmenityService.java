package com.tordeno.android.golfer.amenities.services;

import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** An amenity's components and slots, its advanced search, booking a slot, and the member's amenity bookings. */
public interface AmenityService {

    /** The slots of the day (MM/dd/yyyy) for bookings of duration minutes; 0 takes the first duration. */
    @GET("golfer/amenities/{amenityId}")
    Call<Amenity> getAmenity(@Path("amenityId") String amenityId, @Query("date") String date, @Query("duration") int duration);

    /** The periods from one day to another (MM/dd/yyyy) with components free for bookings of duration minutes. */
    @GET("golfer/amenities/{amenityId}/search")
    Call<AmenityAdvancedSearchResponse> search(@Path("amenityId") String amenityId, @Query("from") String from,
                                               @Query("to") String to, @Query("duration") int duration);

    @POST("golfer/amenities/{amenityId}/bookings")
    Call<ResponseBody> book(@Path("amenityId") String amenityId, @Body Amenity.BookingRequest request);

    @GET("golfer/amenities/bookings")
    Call<ArrayList<Amenity.Booking>> getBookings();
}

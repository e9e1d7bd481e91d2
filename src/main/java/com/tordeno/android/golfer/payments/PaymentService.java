package com.tordeno.android.golfer.payments;

import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoint for the price a member confirms before a paid signup.
 */
public interface PaymentService {

    @GET("payments/{module}/{id}/total")
    Call<PaymentConfirmationTotal> fetchPaymentConfirmationTotal(@Path("module") String module, @Path("id") String id,
                                                                 @Query("party_size") int partySize);
}

package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

/** What golfers/{memberId}/sharereservation gives to share a reservation: the text and its subject. */
public class ShareReservationResponse {
    @SerializedName("message")
    public String message;

    @SerializedName("emailSubject")
    public String emailSubject;
}

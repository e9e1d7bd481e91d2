package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

/** One visit of a guest, with the guest. */
public class GuestRegistrationGuestVisitResponse {
    @SerializedName("guest")
    public GuestRegistrationGuest guest;
    @SerializedName("visit")
    public GuestRegistrationGuestVisits.GuestVisit visit;
}

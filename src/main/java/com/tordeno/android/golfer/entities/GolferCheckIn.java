package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

/** A golfer's check-in at a location of the club, as posted to golfers/{memberId}/check_in. */
public class GolferCheckIn {
    @SerializedName("integration")
    public String integration;

    @SerializedName("location")
    public String location;
}

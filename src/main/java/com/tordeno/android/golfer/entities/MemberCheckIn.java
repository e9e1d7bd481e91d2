package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

/** One of the member's current check-ins, which the member can check out of. */
public class MemberCheckIn {
    @SerializedName("checkInId")
    public int checkInId;

    @SerializedName("locationName")
    public String locationName;
}

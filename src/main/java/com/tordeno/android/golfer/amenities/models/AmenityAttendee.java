package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

/**
 * A member booked into an amenity slot.
 */
public class AmenityAttendee {
    @SerializedName("name")
    public String name;

    @SerializedName("avatarPath")
    public String avatarPath;
}

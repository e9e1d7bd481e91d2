package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

/**
 * A bookable amenity of the club.
 */
public class Amenity {
    /** How the amenity's booking screen lays out what can be booked. */
    public enum BookingViewMode {
        @SerializedName("timeSlots") TIME_SLOTS,
        @SerializedName("multiDay") MULTI_DAY
    }
}

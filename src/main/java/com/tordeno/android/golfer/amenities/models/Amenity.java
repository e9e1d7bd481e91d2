package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A bookable amenity of the club.
 */
public class Amenity {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("bookingViewMode")
    public BookingViewMode bookingViewMode = BookingViewMode.TIME_SLOTS;

    @SerializedName("facesEnabled")
    public boolean facesEnabled;

    @SerializedName("defaultParticipantUrl")
    public String defaultParticipantUrl;

    @SerializedName("filterSettings")
    public AmenityFilterSettings filterSettings = new AmenityFilterSettings();

    /** The components with their slots for the searched day and duration. */
    @SerializedName("components")
    public ArrayList<AmenityComponent> components = new ArrayList<>();


    /** What the member books: a component's slot. */
    public static class BookingRequest {
        @SerializedName("componentName")
        public String componentName;

        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;
    }

    /** One of the member's bookings, as the amenity reservations list shows it. */
    public static class Booking extends BookingRequest {
        @SerializedName("amenityName")
        public String amenityName;
    }

    /** How the amenity's booking screen lays out what can be booked. */
    public enum BookingViewMode {
        @SerializedName("timeSlots") TIME_SLOTS,
        @SerializedName("multiDay") MULTI_DAY
    }
}

package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The search choices an amenity offers.
 */
public class AmenityFilterSettings {
    @SerializedName("durations")
    public ArrayList<Duration> durations = new ArrayList<>();

    /** A booking length; value in minutes. */
    public static class Duration {
        @SerializedName("title")
        public String title;

        @SerializedName("value")
        public int value;
    }
}

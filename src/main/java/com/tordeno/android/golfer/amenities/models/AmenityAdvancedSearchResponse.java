package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The server's answer to an amenity's advanced search: the periods with free components.
 */
public class AmenityAdvancedSearchResponse {
    @SerializedName("items")
    public ArrayList<AmenityAdvancedSearchItem> items = new ArrayList<>();

    public static class AmenityAdvancedSearchItem {
        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;

        @SerializedName("componentCount")
        public int componentCount;
    }
}

package com.tordeno.android.location;

import com.google.gson.annotations.SerializedName;

/**
 * A report of where the member is, as posted to golfers/{golferId}/location: an entry into or an
 * exit from one of the club's locations (type "geofence", with locationId and entry), or a fix on
 * the course (type "course", with latitude, longitude and accuracy).
 */
public class GolferLocation {
    public static final String TYPE_GEOFENCE = "geofence";

    @SerializedName("type")
    public String type = TYPE_GEOFENCE;

    @SerializedName("location_id")
    public String locationId;

    /** True for an entry, false for an exit; null for a fix on the course. */
    @SerializedName("entry")
    public Boolean entry;

    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    @SerializedName("accuracy")
    public Double accuracy;
}

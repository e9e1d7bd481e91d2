/*
 * Carries the optional property and tag filters of the reservations list and turns them into query
 * options for the internal fetch. It is Parcelable so the filters can be passed in an Intent or a
 * Bundle.
 */
package com.tordeno.android.golfer.myreservations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.util.Common;

import java.util.HashMap;
import java.util.Map;

/** The launcher's filter of the list: a property and comma-separated tags (both optional). */
public class MyReservationParams implements Parcelable {
    public String propertyId;
    public String tags;

    public MyReservationParams() {
    }

    public MyReservationParams(String propertyId, String tags) {
        this.propertyId = propertyId;
        this.tags = tags;
    }

    /** The query options of the internal fetch. */
    public Map<String, String> toOptions() {
        // Each key is added only when Common.isStringValid accepts its value. With propertyId
        // rejected and tags set to "golf,tennis", the map is just {tags=golf,tennis}.
        Map<String, String> options = new HashMap<>();
        if (Common.isStringValid(propertyId)) options.put("property_id", propertyId);
        if (Common.isStringValid(tags)) options.put("tags", tags);
        return options;
    }

    /**
     * Reads in the exact order writeToParcel writes, propertyId then tags; changing one side means
     * changing the other.
     */
    protected MyReservationParams(Parcel in) {
        propertyId = in.readString();
        tags = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propertyId);
        dest.writeString(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MyReservationParams> CREATOR = new Creator<MyReservationParams>() {
        @Override
        public MyReservationParams createFromParcel(Parcel in) {
            return new MyReservationParams(in);
        }

        @Override
        public MyReservationParams[] newArray(int size) {
            return new MyReservationParams[size];
        }
    };
}

/*
 * Holds one roster entry as Gson reads it from JSON, and is Parcelable so rosters can travel in
 * Intents and Bundles.
 */
package com.tordeno.android.golfer.newsfeed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One person on a session's public roster.
 */
public class RosterData implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("party_size")
    public int partySize;

    /**
     * Gson can create instances through this no-argument constructor.
     */
    public RosterData() { }

    /**
     * Reads the fields in the order writeToParcel writes them (name, avatarUrl, partySize); a
     * mismatch would shift every later value.
     */
    protected RosterData(Parcel in) {
        name = in.readString();
        avatarUrl = in.readString();
        partySize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeInt(partySize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RosterData> CREATOR = new Creator<RosterData>() {
        @Override
        public RosterData createFromParcel(Parcel in) {
            return new RosterData(in);
        }

        @Override
        public RosterData[] newArray(int size) {
            return new RosterData[size];
        }
    };
}

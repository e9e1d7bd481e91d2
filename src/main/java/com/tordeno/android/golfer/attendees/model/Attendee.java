/*
 * Holds one party member or guest, both for JSON through the Gson names and for passing between
 * screens as a Parcelable. The parcel constructor reads the fields in the order writeToParcel
 * writes them, so a field added to one must be added to the other at the same place.
 */
package com.tordeno.android.golfer.attendees.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;

import java.io.Serializable;

/**
 * A person in a member's party: another member (id is the golfer id) or a guest (the guest's id).
 */
public class Attendee implements Parcelable, Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("type")
    public AttendeeType type;

    public Attendee() { }

    protected Attendee(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        int t = in.readInt();
        // -1 marks a null type; any other value indexes AttendeeType by ordinal, so reordering its
        // constants changes what parceled values mean.
        type = t < 0 ? null : AttendeeType.values()[t];
    }

    public String getFullName() {
        // Example: first "Ann" with last null gives "Ann"; first null with last "Lee" gives "
        // Lee", with a leading space.
        return (firstName == null ? "" : firstName) + (lastName == null ? "" : " " + lastName);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(type == null ? -1 : type.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) {
            return new Attendee(in);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}

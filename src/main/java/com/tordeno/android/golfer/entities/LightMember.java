/*
 * Holds a club member's brief record, which Gson fills from JSON and which moves between Android
 * components as a Parcelable. The parcel carries only memberNumber, firstName, lastName and
 * golferId. writeToParcel writes them, and the Parcel constructor reached through CREATOR reads
 * them back, so customFields is null after unparcelling.
 */
package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** A member of the club in brief, as the member lists (clients/{clientId}/lmembers) give them. */
public class LightMember implements Parcelable {
    @SerializedName("memberNumber")
    public String memberNumber;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("golfer_id")
    public int golferId;

    /** The club's custom fields of the member, by name, for the directory (not kept in a parcel). */
    @SerializedName("custom_fields")
    public Map<String, String> customFields;

    public LightMember() {
    }

    /**
     * Reads must match writeToParcel's order exactly; changing one side alone shifts every later
     * field.
     */
    protected LightMember(Parcel in) {
        memberNumber = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        golferId = in.readInt();
    }

    /**
     * A null name counts as empty, and the result is trimmed. For example, "Ann" with a null last
     * name gives "Ann", and two nulls give "".
     */
    public String fullName() {
        return ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberNumber);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeInt(golferId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LightMember> CREATOR = new Creator<LightMember>() {
        @Override
        public LightMember createFromParcel(Parcel in) {
            return new LightMember(in);
        }

        @Override
        public LightMember[] newArray(int size) {
            return new LightMember[size];
        }
    };
}

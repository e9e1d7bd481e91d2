package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

/** A member who is at one of the club's locations (clients/{clientId}/membersAtLocation, clients/{clientId}/watc). */
public class MemberAtLocation {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    /** Where the member is (who is at the club). */
    @SerializedName("locationName")
    public String locationName;
}

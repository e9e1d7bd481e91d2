package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

/** A member who is at one of the club's locations (clients/{clientId}/membersAtLocation). */
public class MemberAtLocation {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
}

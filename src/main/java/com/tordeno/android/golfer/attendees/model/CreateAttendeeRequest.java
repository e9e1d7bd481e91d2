package com.tordeno.android.golfer.attendees.model;

import com.google.gson.annotations.SerializedName;

/**
 * A new guest for the member's guest list.
 */
public class CreateAttendeeRequest {
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
}

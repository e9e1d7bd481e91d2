/*
 * Holds a member's profile fields, which Gson maps to and from the JSON keys named in each
 * annotation; ProfileService reads and writes it.
 */
package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

/**
 * The member's profile as the club keeps it.
 */
public class ProfileInfo {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    @SerializedName("memberNumber")
    public String memberNumber;
    @SerializedName("externalId")
    public String externalId;
    @SerializedName("externalId2")
    public String externalId2;
}

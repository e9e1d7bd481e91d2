/*
 * Gson fills the four fields from the JSON keys of the same names, and SocialGroupMessage inherits
 * them for a message's author.
 */
package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;

/** A member of a social group. */
public class SocialGroupMember {
    @SerializedName("memberId")
    public String memberId;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("avatarUrl")
    public String avatarUrl;
}

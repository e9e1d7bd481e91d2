package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;

/** The member's answer to an invitation into a social group. */
public class SocialGroupInviteResponse {
    @SerializedName("accept")
    public boolean accept;
}

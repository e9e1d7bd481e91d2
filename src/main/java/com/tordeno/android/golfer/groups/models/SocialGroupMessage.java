package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;

/** A message in a social group's chat: the member who wrote it, when, and its text. */
public class SocialGroupMessage extends SocialGroupMember {
    @SerializedName("messageId")
    public int messageId;

    @SerializedName("message")
    public String message;

    @SerializedName("sentAtLocal")
    public String sentAtLocal;
}

package com.tordeno.android.golfer.groups.models;

/** Posted on the app's bus when a new message arrives in a social group. */
public class NewGroupMessageEvent {
    public final String socialGroupId;

    public NewGroupMessageEvent(String socialGroupId) {
        this.socialGroupId = socialGroupId;
    }
}

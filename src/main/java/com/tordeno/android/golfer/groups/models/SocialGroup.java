package com.tordeno.android.golfer.groups.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

/**
 * A social group as the server gives it to the signed-in member: a named group, or an ad-hoc
 * (direct message) group of two, or a group the member is invited to. Screens hand it on to one
 * another as Gson JSON.
 */
public class SocialGroup {
    @SerializedName("socialGroupId")
    public int socialGroupId;

    @SerializedName("groupName")
    public String groupName;

    @SerializedName("groupDescription")
    public String groupDescription;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("memberCount")
    public int memberCount;

    @SerializedName("owner")
    public SocialGroupMember owner;

    @SerializedName("ownerFirstName")
    public String ownerFirstName;

    @SerializedName("ownerLastName")
    public String ownerLastName;

    @SerializedName("invitedAtLocal")
    public String invitedAtLocal;

    @SerializedName("isMuted")
    public boolean isMuted;

    @SerializedName("isAdHoc")
    boolean adHoc;

    @SerializedName("isInvite")
    boolean invite;

    public boolean isAdHoc() {
        return adHoc;
    }

    public boolean isInvite() {
        return invite;
    }

    /** Whether the signed-in member owns the group. */
    public boolean isOwner(Context context) {
        return owner != null && owner.memberId != null && owner.memberId.equalsIgnoreCase(Common.getMemberID(context));
    }
}

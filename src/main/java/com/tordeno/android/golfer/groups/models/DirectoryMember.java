package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

import java.util.Map;

/** A member (or a person of the staff and flex directories) as the club directory lists them. */
public class DirectoryMember {
    @SerializedName("memberId")
    public String memberId;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    /** The file name of the member's photo in the club's directory, if there is one. */
    @SerializedName("avatar")
    public String avatar;

    /** The directory's group of the person (the member's groups, in the member directory). */
    @SerializedName("group")
    public String group;

    /** The person's fields (title, phone...) by name, in the directory's order. */
    @SerializedName("fields")
    public Map<String, String> fields;

    /** The address of the member's photo, or null when the member has none. */
    public String getAvatarPath(String clientId) {
        if (avatar == null || avatar.isEmpty()) return null;
        return ApplicationPS.getInstance().getString(R.string.api_base_url) + "clients/" + clientId + "/directory/avatars/" + avatar;
    }

    /** The name the directory's text filter matches. */
    @Override
    public String toString() {
        return firstName + " " + lastName;
    }
}

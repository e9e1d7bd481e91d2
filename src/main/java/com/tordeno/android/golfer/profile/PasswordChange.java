package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

/** A new password for the member, with the current one (none when the member must set one). */
public class PasswordChange {
    @SerializedName("currentPassword")
    public String currentPassword;
    @SerializedName("newPassword")
    public String newPassword;
}

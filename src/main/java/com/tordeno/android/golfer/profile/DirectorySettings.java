package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

/** Whether the member is listed in the member directory, and with their email and phone. */
public class DirectorySettings {
    @SerializedName("listed")
    public boolean listed;
    @SerializedName("showEmail")
    public boolean showEmail;
    @SerializedName("showPhone")
    public boolean showPhone;
}

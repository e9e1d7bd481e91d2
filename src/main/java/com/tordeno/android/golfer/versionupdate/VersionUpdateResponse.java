package com.tordeno.android.golfer.versionupdate;

import com.google.gson.annotations.SerializedName;

/**
 * The club server's answer to the app's version: success when a newer version is out, and where
 * to get it.
 */
public class VersionUpdateResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("url")
    public String url;
}

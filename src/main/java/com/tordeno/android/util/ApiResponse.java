package com.tordeno.android.util;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * The club server's answer to a call that stores or changes something: whether it worked, the id
 * of what was stored, and an action or a redirect for the app to follow.
 */
public class ApiResponse {
    @SerializedName("success")
    public boolean success;

    @SerializedName("id")
    public int id;

    @SerializedName("action")
    public String action;

    @SerializedName("redirectConfig")
    public HashMap<String, String> redirectConfig;
}

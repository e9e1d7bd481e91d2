/*
 * Gson request body that pairs the device's push token with a fixed platform value of "android",
 * so every serialized body carries both fields.
 */
package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

/** The body of golfers/{golferId}/devicetoken: the device's push-message token. */
public class DevicePushTokenUpdateRequest {
    @SerializedName("token")
    public final String token;

    @SerializedName("platform")
    public final String platform = "android";

    public DevicePushTokenUpdateRequest(String token) {
        this.token = token;
    }
}

package com.tordeno.android.golfer.entities;

/** The body of golfers/{golferId}/devicetoken: the device's push-message token. */
public class DevicePushTokenUpdateRequest {
}

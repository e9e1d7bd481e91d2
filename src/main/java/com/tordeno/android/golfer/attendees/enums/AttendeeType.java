package com.tordeno.android.golfer.attendees.enums;

import com.google.gson.annotations.SerializedName;

/**
 * Whether an attendee is a club member or one of the member's guests.
 */
public enum AttendeeType {
    @SerializedName("member") MEMBER,
    @SerializedName("guest") GUEST
}

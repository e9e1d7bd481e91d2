package com.tordeno.android.golfer.entities;

/** The answer of golfers/{memberId}/hid_check: the member's invitation to HID mobile access. */
public class MemberHIDInvitation {
}

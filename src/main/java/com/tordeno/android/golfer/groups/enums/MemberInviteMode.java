package com.tordeno.android.golfer.groups.enums;

/** What picking a member in MemberInviteActivity does: start a direct chat, invite into a group, or add a friend. */
public enum MemberInviteMode {
    ADHOC,
    GROUP,
    WATC
}

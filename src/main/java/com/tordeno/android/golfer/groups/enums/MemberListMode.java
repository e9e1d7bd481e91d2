package com.tordeno.android.golfer.groups.enums;

/**
 * What the member list is opened for: browsing the directory, or picking members for a party, a
 * client form or a social group.
 */
public enum MemberListMode {
    MEMBER_DIRECTORY,
    ATTENDEES,
    ClIENT_FORM,
    SOCIAL_GROUP
}

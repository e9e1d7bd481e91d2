package com.tordeno.android.golfer.myreservations.enums;

/** What a member can do with one of their reservations; the string is the server's name for it. */
public enum MyReservationAction {
    VIEW("view"),
    VIEW_DETAILS("view_details"),
    CHECK_IN("check_in"),
    CANCEL("cancel"),
    EDIT("edit"),
    UPDATE_PARTY_SIZE("update_party_size"),
    UPDATE_PARTY_SIZE_WITH_ATTENDEES("update_party_size_with_attendees"),
    SHARE("share"),
    CALENDAR("calendar"),
    UNKNOWN("");

    private final String value;

    MyReservationAction(String value) {
        this.value = value;
    }

    public String stringValue() {
        return value;
    }

    public static MyReservationAction fromString(String value) {
        for (MyReservationAction action : values()) {
            if (action.value.equalsIgnoreCase(value)) return action;
        }
        return UNKNOWN;
    }
}

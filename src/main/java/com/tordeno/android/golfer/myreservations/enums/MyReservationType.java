/*
 * Maps a reservation's raw type string to a fixed kind, with OTHER as the catch-all when no
 * constant's string matches.
 */
package com.tordeno.android.golfer.myreservations.enums;

/** The kind of a reservation, from its type string. */
public enum MyReservationType {
    ACTIVITY("activities"),
    ACTIVITY_WAITLIST("activities_waitlist"),
    ACTIVITY_PARTY_MEMBER("activities_party_member"),
    ACTIVITY_WAITLIST_PARTY_MEMBER("activities_waitlist_party_member"),
    CONCIERGE_RESERVATIONS("concierge_reservations"),
    CONCIERGE_RESERVATION_PARTY_MEMBERS("concierge_reservation_party_members"),
    NEWSFEED("newsfeed"),
    NEWSFEED_WAITLIST("newsfeed_waitlist"),
    NEWSFEED_PARTY_MEMBER("newsfeed_party_member"),
    NEWSFEED_WAITLIST_PARTY_MEMBER("newsfeed_waitlist_party_member"),
    DINING_RESERVATION("dining_reservations"),
    AMENITY("amenities"),
    AMENITY_PARTY_MEMBER("amenities_party_member"),
    GUESTS_TEMPORARY_FUTURE("guests_temporary_future"),
    GUESTS_PERMANENT("guests_permanent"),
    OTHER("");

    private final String value;

    MyReservationType(String value) {
        this.value = value;
    }

    /**
     * Compares case-insensitively against each constant in declaration order, so "Amenities"
     * yields AMENITY. A null or unlisted string falls through to OTHER, because equalsIgnoreCase
     * returns false for null, and OTHER's own empty string matches an empty input.
     */
    public static MyReservationType fromString(String value) {
        for (MyReservationType type : values()) {
            if (type.value.equalsIgnoreCase(value)) return type;
        }
        return OTHER;
    }
}

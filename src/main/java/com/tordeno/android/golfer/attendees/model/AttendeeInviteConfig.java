/*
 * Carries the party screen's settings, built through Builder and passed between components as a
 * Parcelable. Builder fills one instance through chained setters, and build returns that same
 * instance, so a builder used after build keeps changing the config it already returned. The
 * parcel constructor reads the fields in exactly the order writeToParcel writes them, with enums
 * as ordinals.
 */
package com.tordeno.android.golfer.attendees.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment.AttendeesInviteEnableType;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment.AttendeesInviteType;

import java.util.ArrayList;

/**
 * How the party screen runs: how many others the member must and may add, the labels, the party
 * so far, the member groups others may come from, and whether members, guests or both can be added.
 */
public class AttendeeInviteConfig implements Parcelable {
    public int minAttendees;
    public int maxAttendees;
    public String title;
    public String actionTitle;
    public ArrayList<Attendee> party;
    public ArrayList<Integer> allowedGolferGroupIds;
    /**
     * Defaults used when the builder's setters for them aren't called: INVITE, and ALL, which
     * allows both members and guests.
     */
    public AttendeesInviteType type = AttendeesInviteType.INVITE;
    public AttendeesInviteEnableType enableType = AttendeesInviteEnableType.ALL;

    /**
     * Private, so configs come only from Builder or from a parcel.
     */
    private AttendeeInviteConfig() { }

    public static class Builder {
        private final AttendeeInviteConfig config = new AttendeeInviteConfig();

        public Builder setMin(int min) {
            config.minAttendees = min;
            return this;
        }

        public Builder setMax(int max) {
            config.maxAttendees = max;
            return this;
        }

        public Builder setTitle(String title) {
            config.title = title;
            return this;
        }

        public Builder setActionTitle(String actionTitle) {
            config.actionTitle = actionTitle;
            return this;
        }

        public Builder setCurrentParty(ArrayList<Attendee> party) {
            // Copies the list, so later changes to either list don't reach the other; null stays
            // null.
            config.party = party == null ? null : new ArrayList<>(party);
            return this;
        }

        public Builder setAllowedGroupId(ArrayList<Integer> groupIds) {
            config.allowedGolferGroupIds = groupIds;
            return this;
        }

        public Builder setInviteType(AttendeesInviteType type) {
            config.type = type;
            return this;
        }

        /**
         * Example: (true, false) gives MEMBERS_ONLY, (false, true) GUEST_ONLY, and (false, false)
         * NONE.
         */
        public Builder setEnableTypes(boolean members, boolean guests) {
            config.enableType = members && guests ? AttendeesInviteEnableType.ALL
                    : members ? AttendeesInviteEnableType.MEMBERS_ONLY
                    : guests ? AttendeesInviteEnableType.GUEST_ONLY : AttendeesInviteEnableType.NONE;
            return this;
        }

        public AttendeeInviteConfig build() {
            return config;
        }
    }

    protected AttendeeInviteConfig(Parcel in) {
        minAttendees = in.readInt();
        maxAttendees = in.readInt();
        title = in.readString();
        actionTitle = in.readString();
        // Rebuilds each Attendee through its CREATOR; a null party, written by writeTypedList as
        // length -1, reads back as null.
        party = in.createTypedArrayList(Attendee.CREATOR);
        // Reads back the list written with writeSerializable; a null list comes back null.
        allowedGolferGroupIds = (ArrayList<Integer>) in.readSerializable();
        // Each ordinal indexes the enum's constants, so their order must match between the writer
        // and the reader.
        type = AttendeesInviteType.values()[in.readInt()];
        enableType = AttendeesInviteEnableType.values()[in.readInt()];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minAttendees);
        dest.writeInt(maxAttendees);
        dest.writeString(title);
        dest.writeString(actionTitle);
        dest.writeTypedList(party);
        dest.writeSerializable(allowedGolferGroupIds);
        dest.writeInt(type.ordinal());
        dest.writeInt(enableType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttendeeInviteConfig> CREATOR = new Creator<AttendeeInviteConfig>() {
        @Override
        public AttendeeInviteConfig createFromParcel(Parcel in) {
            return new AttendeeInviteConfig(in);
        }

        @Override
        public AttendeeInviteConfig[] newArray(int size) {
            return new AttendeeInviteConfig[size];
        }
    };
}

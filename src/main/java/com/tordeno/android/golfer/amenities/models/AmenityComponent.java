package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;

import java.util.ArrayList;

/**
 * A bookable part of an amenity (a court, a lane, a room) and its time slots.
 */
public class AmenityComponent {
    @SerializedName("name")
    public String name;

    @SerializedName("slots")
    public ArrayList<Slot> slots = new ArrayList<>();

    /** A time slot of a component; a slot may hold an event. Times are timestamps in seconds. */
    public static class Slot {
        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;

        @SerializedName("componentName")
        public String componentName;

        @SerializedName("attendees")
        public ArrayList<AmenityAttendee> attendees = new ArrayList<>();

        @SerializedName("event")
        public Event event;

        @SerializedName("bookingClosed")
        private boolean bookingClosed;

        /** Shown on the slot's button in place of "Book" while booking is closed. */
        @SerializedName("slotTitle")
        private String slotTitle;

        public boolean isBookingClosed() {
            return bookingClosed;
        }

        public String getSlotTitle() {
            return slotTitle;
        }

        public static class Event {
            @SerializedName("title")
            public String title;

            @SerializedName("imageUrl")
            public String imageUrl;

            @SerializedName("type")
            public EventType type;

            /** The configured action (full config string) of the event's linked feature. */
            @SerializedName("linkedFeature")
            public String linkedFeature;

            public ExecutableAction getLinkedFeatureAction() {
                return Common.isStringValid(linkedFeature) ? new ExecutableAction(linkedFeature) : null;
            }
        }

        public enum EventType {
            @SerializedName("clinic") CLINIC("Clinic"),
            @SerializedName("lesson") LESSON("Lesson"),
            @SerializedName("tournament") TOURNAMENT("Tournament");

            private final String eventTypeString;

            EventType(String eventTypeString) {
                this.eventTypeString = eventTypeString;
            }

            public String getEventTypeString() {
                return eventTypeString;
            }
        }
    }
}

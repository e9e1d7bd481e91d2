/*
 * Models one reservation as Gson reads it from JSON, with nested action, cancel and party-size
 * configs and status enums. The type and action strings stay raw and are mapped to enums only on
 * demand through MyReservationType and MyReservationAction, so an unknown value becomes OTHER or
 * UNKNOWN instead of failing the parse. The class and its nested configs are Serializable so a
 * reservation can be carried in fragment arguments.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.enums.MyReservationType;

import java.io.Serializable;
import java.util.ArrayList;

/** One of the member's reservations, as golfer/internalreservations and golfer/externalreservations list it. */
public class MyReservation implements Serializable {
    @SerializedName("id")
    public String id;
    /**
     * Copied together with id and type into MyReservationRequest when an action is posted.
     */
    @SerializedName("secondary_id")
    public String secondaryId;
    @SerializedName("type")
    public String type;
    /**
     * Read from JSON as a plain number; timezone is carried beside it as a separate string.
     */
    @SerializedName("starts_at")
    public long startsAt;
    @SerializedName("ends_at")
    public long endsAt;
    @SerializedName("timezone")
    public String timezone;
    @SerializedName("should_display_date")
    public boolean shouldDisplayDate;
    @SerializedName("date_string")
    public String dateString;
    @SerializedName("first_text")
    public String firstText;
    @SerializedName("second_text")
    public String secondText;
    @SerializedName("third_text")
    public String thirdText;
    @SerializedName("additional_text")
    public String additionalText;
    @SerializedName("additional_info")
    public String additionalInfo;
    @SerializedName("status_color")
    public StatusColor statusColor;
    @SerializedName("status_image")
    public StatusImage statusImage;
    @SerializedName("numeric_constraint")
    public int numericConstraint;
    @SerializedName("secondary_numeric_constraint")
    public int secondaryNumericConstraint;
    /**
     * MyReservationRequest takes this same list object rather than a copy.
     */
    @SerializedName("attendees")
    public ArrayList<Attendee> attendees;
    /**
     * Its order is the order of the options sheet, so an index reported by that sheet indexes this
     * list.
     */
    @SerializedName("actions")
    public ArrayList<ActionConfig> actions;
    @SerializedName("cancel_view_config")
    public CancelViewConfig cancelViewConfig;
    @SerializedName("update_party_size_config")
    public UpdatePartySizeConfig updatePartySizeConfig;

    public MyReservationType getType() {
        return MyReservationType.fromString(type);
    }

    /** The action of the option at position in the options sheet. */
    public MyReservationAction getAction(int position) {
        // Throws if actions is null or position is out of range; an unrecognised action string
        // yields UNKNOWN.
        return MyReservationAction.fromString(actions.get(position).action);
    }

    /**
     * Linear search that returns the first config whose action string maps to the given action, or
     * null when there is none or actions is null. Because every unrecognised string maps to
     * UNKNOWN, asking for UNKNOWN returns the first unrecognised entry.
     */
    private ActionConfig configFor(MyReservationAction action) {
        if (actions != null) {
            for (ActionConfig config : actions) {
                if (MyReservationAction.fromString(config.action) == action) return config;
            }
        }
        return null;
    }

    /**
     * Null both when the reservation has no config for the action and when that config carries no
     * message.
     */
    public String loadingMessageForAction(MyReservationAction action) {
        ActionConfig config = configFor(action);
        return config == null ? null : config.loadingMessage;
    }

    /**
     * False both when the action is absent and when its flag is false or missing from the JSON,
     * since an unset boolean field stays false.
     */
    public boolean shouldDisplaySuccessConfirmation(MyReservationAction action) {
        ActionConfig config = configFor(action);
        return config != null && config.displaySuccessConfirmation;
    }

    /**
     * Same fallback as above: no config for the action means no reload.
     */
    public boolean shouldReloadOnFailure(MyReservationAction action) {
        ActionConfig config = configFor(action);
        return config != null && config.reloadOnFailure;
    }

    /** An option of the reservation's sheet: its title and the action it runs. */
    public static class ActionConfig implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("action")
        public String action;
        @SerializedName("loading_message")
        public String loadingMessage;
        @SerializedName("display_success_confirmation")
        public boolean displaySuccessConfirmation;
        @SerializedName("reload_on_failure")
        public boolean reloadOnFailure;
    }

    /** The confirmation asked before a cancel; a right-button action config replaces the cancel. */
    public static class CancelViewConfig implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("detail")
        public String detail;
        @SerializedName("left_button_title")
        public String leftButtonTitle;
        @SerializedName("right_button_title")
        public String rightButtonTitle;
        /**
         * Kept as a raw string; nothing in this class interprets it.
         */
        @SerializedName("right_button_action_config")
        public String rightButtonActionConfig;
    }

    /**
     * Texts and switches for changing a reservation's party size: a detail line, the singular and
     * plural guest wording, and whether members and guests may be picked.
     */
    public static class UpdatePartySizeConfig implements Serializable {
        @SerializedName("detail")
        public String detail;
        @SerializedName("singular_guest_text")
        public String singularGuestText;
        @SerializedName("plural_guest_text")
        public String pluralGuestText;
        @SerializedName("enable_member_selection")
        public boolean enableMemberSelection;
        @SerializedName("enable_guest_selection")
        public boolean enableGuestSelection;
    }

    /** The colour of a row's status strip. */
    public enum StatusColor {
        /**
         * Gson maps each JSON string to its constant through SerializedName; an unmatched string
         * deserializes to null, so statusColor can be null.
         */
        @SerializedName("green") GREEN("#2E7D32"),
        @SerializedName("yellow") YELLOW("#F9A825"),
        @SerializedName("red") RED("#C62828"),
        @SerializedName("gray") GRAY("#757575");

        /**
         * A #RRGGBB string, in the form Color.parseColor accepts.
         */
        private final String hexValue;

        StatusColor(String hexValue) {
            this.hexValue = hexValue;
        }

        public String getHexValue() {
            return hexValue;
        }
    }

    /** The icon of a row's status. */
    public enum StatusImage {
        /**
         * Only these two statuses have icons; any other value leaves statusImage null.
         */
        @SerializedName("checked_in") CHECKED_IN(R.drawable.ic_myres_status_checked_in),
        @SerializedName("waitlist") WAITLIST(R.drawable.ic_myres_status_waitlist);

        /**
         * A drawable resource id.
         */
        private final int image;

        StatusImage(int image) {
            this.image = image;
        }

        public int getImage() {
            return image;
        }
    }
}

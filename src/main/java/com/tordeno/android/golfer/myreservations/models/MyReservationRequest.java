/*
 * Builds the JSON body for an action on a reservation. The constructor copies the reservation's
 * type, ids and attendees beside the action name and a numeric constraint. The nested
 * ActionFeedbackViewConfig is the type that both the action's response and a refused response's
 * error body are read into.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

/** An action on a reservation, posted to golfer/reservations. */
public class MyReservationRequest {
    @SerializedName("action")
    public String action;
    @SerializedName("type")
    public String type;
    @SerializedName("id")
    public String id;
    @SerializedName("secondary_id")
    public String secondaryId;
    @SerializedName("numeric_constraint")
    public String numericConstraint;
    @SerializedName("attendees")
    public ArrayList<Attendee> attendees;

    /**
     * action is the server's action string, so MyReservationAction.CANCEL.stringValue() gives
     * "cancel". The numeric constraint is taken as given rather than from the reservation, and
     * reservation must be non-null.
     */
    public MyReservationRequest(String action, MyReservation reservation, String numericConstraint) {
        this.action = action;
        this.type = reservation.type;
        this.id = reservation.id;
        this.secondaryId = reservation.secondaryId;
        this.numericConstraint = numericConstraint;
        // Shares the reservation's attendee list instead of copying it.
        this.attendees = reservation.attendees;
    }

    /** What the server says about an action, for the alert after it (success or error). */
    public static class ActionFeedbackViewConfig {
        @SerializedName("success_title")
        public String successTitle;
        @SerializedName("success_message")
        public String successMessage;
        @SerializedName("error_title")
        public String errorTitle;
        @SerializedName("error_message")
        public String errorMessage;
        @SerializedName("button_title")
        public String buttonTitle;
    }
}

package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

/**
 * A member's signup for one activity session: sent to reserve a spot or join the waitlist.
 */
public class SessionSignup {
    @SerializedName("activity_id")
    public int activityId;
    @SerializedName("activity_session_id")
    public int activitySessionId;
    @SerializedName("cell_identifier")
    public String cellIdentifier;
    @SerializedName("party_size")
    public int partySize;
    @SerializedName("form_response_id")
    public int formResponseId;
    @SerializedName("attendees")
    public ArrayList<Attendee> attendees;
}

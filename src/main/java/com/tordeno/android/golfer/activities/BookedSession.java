/*
 * Gson model of a booked or waitlisted session as getBookedSessions and getActivitySession return
 * it, mapped field by field through SerializedName with no logic of its own. It carries the start
 * both as the raw starts_at number and as server-formatted local date and time strings.
 * ActivitySessionDetailActivity shows those strings as they are.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;

import java.net.URL;

/**
 * A session the member has booked or is waitlisted for, as the member's bookings list it.
 */
public class BookedSession {
    @SerializedName("activity_session_id")
    public int activitySessionId;
    @SerializedName("activity_id")
    public int activityId;
    @SerializedName("activity_name")
    public String activityName;
    @SerializedName("activity_description")
    public String activityDescription;
    @SerializedName("tags")
    public String tags;
    @SerializedName("info_client_web_link_name")
    public String infoClientWebLinkName;
    @SerializedName("info_client_web_link_code")
    public String infoClientWebLinkCode;
    @SerializedName("info_url_title")
    public String infoUrlTitle;
    @SerializedName("info_url_button_title")
    public String infoUrlButtonTitle;
    /**
     * Gson reads info_url straight into java.net.URL rather than a String.
     */
    @SerializedName("info_url")
    public URL infoUrl;
    @SerializedName("info_url_is_external")
    public boolean infoUrlIsExternal;
    @SerializedName("starts_at")
    public long startsAt;
    /**
     * These four local strings come preformatted from the server. Unlike ActivitySession, nothing
     * here formats starts_at.
     */
    @SerializedName("start_date_local")
    public String startDateLocal;
    @SerializedName("start_time_local")
    public String startTimeLocal;
    @SerializedName("end_date_local")
    public String endDateLocal;
    @SerializedName("end_time_local")
    public String endTimeLocal;
    @SerializedName("duration_minutes")
    public int durationMinutes;
    @SerializedName("public_roster")
    public boolean publicRosterEnabled;
    @SerializedName("in_newsfeed")
    public boolean inNewsfeed;
    /**
     * When true, the detail screen shows the waitlisted label in place of the party size.
     */
    @SerializedName("waitlisted")
    public boolean waitlisted;
    /**
     * An int, so a missing party_size reads as 0 in the party-size text.
     */
    @SerializedName("party_size")
    public int partySize;
    @SerializedName("cell_identifier")
    public String cellIdentifier;
    @SerializedName("image_url")
    public String imageUrl;
    /**
     * Pixel dimensions that go with image_url. Missing values read as 0.
     */
    @SerializedName("image_height_pixels")
    public int imageHeightPixels;
    @SerializedName("image_width_pixels")
    public int imageWidthPixels;
    @SerializedName("cost")
    public String cost;
    @SerializedName("location")
    public String location;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("email_address")
    public String emailAddress;
    @SerializedName("launch_action_title")
    public String launchActionTitle;
    /**
     * Gson maps the value under the launch_action_id key onto the NewsfeedData.LaunchAction type.
     */
    @SerializedName("launch_action_id")
    public NewsfeedData.LaunchAction launchAction;
    /**
     * The three hide flags read as false when absent from the JSON.
     */
    @SerializedName("hide_spots_available")
    public boolean hideSpotsAvailable;
    @SerializedName("hide_end_datetime")
    public boolean hideEndDatetime;
    @SerializedName("hide_start_datetime")
    public boolean hideStartDatetime;
}

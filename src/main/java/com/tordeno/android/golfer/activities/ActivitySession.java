/*
 * Gson model of one session as the sessions list returns it, mapped field by field through
 * SerializedName. It adds helpers that derive fullness, waitlist room, payment and a display time.
 * ActivityListActivity filters and labels rows by getIsFull and the in-my flags, and it serialises
 * the whole object to JSON for the signup screen.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One session of a club activity, with its spots, waitlist and the member's standing in it.
 */
public class ActivitySession {
    @SerializedName("activity_id")
    public int activityId;
    @SerializedName("activity_session_id")
    public int activitySessionId;
    @SerializedName("activity_name")
    public String activityName;
    @SerializedName("activity_description")
    public String activityDescription;
    /**
     * Seconds since the epoch, as getStartDateTimeFormatted multiplies it by 1000 before building
     * a Date.
     */
    @SerializedName("starts_at")
    public long startsAt;
    @SerializedName("signup_start_time")
    public long signupStartsAt;
    @SerializedName("cell_identifier")
    public String cellIdentifier;
    @SerializedName("resource_name")
    public String resourceName;
    @SerializedName("resource_avatar_url")
    public String resourceAvatarUrl;
    @SerializedName("max_signups")
    public int maxSignups;
    @SerializedName("signup_count")
    public int signupCount;
    @SerializedName("waitlist_enabled")
    public boolean waitlistEnabled;
    @SerializedName("waitlist_count")
    public int waitlistCount;
    @SerializedName("waitlist_capacity")
    public int waitlistCapacity;
    @SerializedName("in_my_activities")
    public boolean inMyActivities;
    @SerializedName("in_my_waitlist")
    public boolean inMyWaitlist;
    @SerializedName("is_currently_reservable")
    public boolean isCurrentlyReservable;
    @SerializedName("public_roster")
    public boolean attendees_public;
    /**
     * A Double, so a missing price stays null instead of reading as zero.
     */
    @SerializedName("activity_price_per_person")
    public Double pricePerPerson;
    @SerializedName("activity_price_confirmation_message")
    public String priceConfirmationMessage;
    @SerializedName("registration_client_form_code")
    public String registrationClientFormCode;
    @SerializedName("registration_client_form_name")
    public String registrationClientFormName;
    /**
     * An int, so a missing max_party_size reads as 0.
     */
    @SerializedName("max_party_size")
    public int maxPartySize;
    @SerializedName("enable_party_selection")
    public boolean enablePartySelection;
    @SerializedName("enable_member_selection")
    public boolean enableMemberSelection;
    @SerializedName("enable_guest_selection")
    public boolean enableGuestSelection;
    @SerializedName("limited_registration_group_ids")
    public ArrayList<Integer> limitedRegistrationGroups;
    @SerializedName("party_size_selection_detail_text")
    public String partySizeSelectionDetail;
    @SerializedName("party_size_selection_singular_guest_text")
    public String partySizeSelectionSingularGuestText;
    @SerializedName("party_size_selection_plural_guest_text")
    public String partySizeSelectionPluralGuestText;
    @SerializedName("linked_feature_config")
    public String linkedFeatureConfig;

    /**
     * A null, zero or negative price means no payment: 0.0 gives false and 25.0 gives true.
     */
    public boolean paymentEnabled() {
        return pricePerPerson != null && pricePerPerson > 0;
    }

    /**
     * Uses >= so an overbooked session also counts as full. With maxSignups 0, every session is
     * full.
     */
    public boolean getIsFull() {
        return signupCount >= maxSignups;
    }

    /**
     * A disabled waitlist is never available. With waitlistCount 5 and waitlistCapacity 5 the
     * result is false, and with 4 of 5 it is true.
     */
    public boolean getIsWaitlistAvailable() {
        return waitlistEnabled && waitlistCount < waitlistCapacity;
    }

    public String getStartDateTimeFormatted() {
        // Formats in the device's default locale and time zone as a short weekday, short month,
        // day, "@", then 12-hour time with an AM/PM marker.
        return new SimpleDateFormat("EEE, MMM d @ h:mm a", Locale.getDefault()).format(new Date(startsAt * 1000));
    }

    /**
     * The linked feature as an action (its config is "title|subtitle|action|args", as a newsfeed item's), or null.
     */
    public ExecutableAction getLinkedFeatureAction() {
        if (linkedFeatureConfig == null || linkedFeatureConfig.isEmpty()) return null;
        try {
            // The "||" prefix puts two empty fields ahead of the config before ExecutableAction
            // parses it, so "x|y" becomes "||x|y".
            return new ExecutableAction(String.format("||%s", linkedFeatureConfig));
        } catch (Exception e) {
            // A parse error gives null, the same as a missing config, so callers only need to
            // check for null.
            return null;
        }
    }
}

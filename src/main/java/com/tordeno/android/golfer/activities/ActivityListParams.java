package com.tordeno.android.golfer.activities;

import java.io.Serializable;

/**
 * What the activities screen lists: the activities' ids (comma separated), their tags, whether
 * full sessions are left out, and how many days ahead.
 */
public class ActivityListParams implements Serializable {
    public final String activityIds;
    public final String tags;
    public final boolean hideFullSessions;
    public final int numberOfDays;

    public ActivityListParams(String activityIds, String tags, boolean hideFullSessions, int numberOfDays) {
        this.activityIds = activityIds;
        this.tags = tags;
        this.hideFullSessions = hideFullSessions;
        this.numberOfDays = numberOfDays;
    }
}

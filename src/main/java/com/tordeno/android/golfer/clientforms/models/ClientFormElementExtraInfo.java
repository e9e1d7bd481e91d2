package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The settings of a form element that depend on its type: hint texts, a picker's options, a date's
 * lead days, a time's range ("HH:mm") and minute interval, member and photo counts.
 */
public class ClientFormElementExtraInfo {
    @SerializedName("content")
    private String content;

    @SerializedName("placeholder")
    private String placeholder;

    @SerializedName("subtitle")
    private String subtitle;

    @SerializedName("options")
    private String[] options;

    @SerializedName("min_lead_days")
    private int minLeadDays;

    @SerializedName("max_lead_days")
    private int maxLeadDays;

    @SerializedName("show_day_of_week")
    private boolean showDayOfWeek;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    @SerializedName("interval")
    private int interval;

    @SerializedName("min_members")
    private int minMembers;

    @SerializedName("max_members")
    private int maxMembers;

    @SerializedName("member_group_id")
    private int memberGroupId;

    @SerializedName("min_photos")
    private int minimumPhotos;

    @SerializedName("max_photos")
    private int maximumPhotos;

    public String getContent() {
        return content;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String[] getOptions() {
        return options == null ? new String[0] : options;
    }

    public int getMinLeadDays() {
        return minLeadDays;
    }

    public int getMaxLeadDays() {
        return maxLeadDays;
    }

    public boolean getShowDayOfWeek() {
        return showDayOfWeek;
    }

    /** The earliest time of day that may be picked (midnight when none is set). */
    public Date getStartTime() {
        return timeOfDay(startTime, "00:00");
    }

    /** The latest time of day that may be picked (23:59 when none is set). */
    public Date getEndTime() {
        return timeOfDay(endTime, "23:59");
    }

    /** The minutes between the times offered (1 when none is set). */
    public int getInterval() {
        return interval > 0 ? interval : 1;
    }

    public int getMinMembers() {
        return minMembers;
    }

    public int getMaxMembers() {
        return maxMembers;
    }

    public int getMemberGroupId() {
        return memberGroupId;
    }

    public int getMinimumPhotos() {
        return minimumPhotos;
    }

    public int getMaximumPhotos() {
        return maximumPhotos;
    }

    private static Date timeOfDay(String value, String fallback) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            return format.parse(value != null && !value.isEmpty() ? value : fallback);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a time of day: " + value, e);
        }
    }
}

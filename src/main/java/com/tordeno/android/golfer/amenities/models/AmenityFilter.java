package com.tordeno.android.golfer.amenities.models;

import com.tordeno.android.util.DateUtil;

import java.util.Date;

/**
 * What the member searches an amenity for: a start (timestamp in seconds) and one of the
 * settings' durations.
 */
public class AmenityFilter {
    public int startTime;
    public int intervalSelectedIndex;

    public Date getStartDateTime() {
        return DateUtil.convertTimestampToDate(startTime);
    }

    /** The end of a booking of durationMinutes from the start. */
    public Date getEndDateTime(int durationMinutes) {
        return DateUtil.convertTimestampToDate(startTime + durationMinutes * 60);
    }
}

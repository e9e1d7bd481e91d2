/*
 * Holds the paging, tag, date and flag settings for one newsfeed list query and turns them into
 * query parameters. Defaults are page 1, 60 per page, no dates, and every flag false except
 * includeTags. queryParameters always sends page, page size, the two filters and reverse, and it
 * adds tags only when valid and each date only when set. includeTags stays out of the map, and its
 * caller passes it as a separate argument.
 */
package com.tordeno.android.golfer.newsfeed;

import com.tordeno.android.util.Common;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class NewsfeedListRequest
{
    public Integer pageNumber = 1;
    public Integer pageSize = 60;
    public String tags = null;
    public Date startDate = null;
    public Date endDate = null;
    public Boolean onlyIncludeReservable = false;
    public Boolean onlyIncludeGuestsAllowed = false;
    public Boolean reverse = false;
    public Boolean includeTags = true;

    public Map<String,String> queryParameters()
    {
        Map<String, String> m = new HashMap<>();

        if (Common.isStringValid(tags))
            m.put("tags", tags);

        m.put("page", pageNumber.toString());
        m.put("pageSize", pageSize.toString());
        m.put("onlyIncludeReservable", onlyIncludeReservable.toString());
        m.put("onlyIncludeGuestsAllowed", onlyIncludeGuestsAllowed.toString());
        m.put("reverse", reverse.toString());

        if (startDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTime(startDate);

            // Dates are sent as whole seconds since the epoch: the millisecond value is divided by
            // 1000, which drops any fraction, and setting the calendar to UTC leaves the instant
            // unchanged.
            m.put("startDate", Long.toString(calendar.getTime().getTime() / 1000));
        }

        if (endDate != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTime(endDate);

            m.put("endDate", Long.toString(calendar.getTime().getTime() / 1000));
        }

        return m;
    }

}

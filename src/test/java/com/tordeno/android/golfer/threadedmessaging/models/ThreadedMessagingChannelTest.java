/*
 * Checks a channel's availability against its closing time, written with the app's ISO date
 * pattern. A time an hour past makes the channel unavailable, a time an hour ahead leaves it
 * available, and no closing time leaves it available.
 */
package com.tordeno.android.golfer.threadedmessaging.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tordeno.android.util.DateUtil;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ThreadedMessagingChannelTest {

    @Test
    public void anOpenChannelIsAvailableUntilItsClosingTime() {
        SimpleDateFormat format = new SimpleDateFormat(DateUtil.INSTANCE.getISO_FORMAT(), Locale.US);
        // A margin of one hour, 3,600,000 ms, on either side keeps the result clear of the time
        // that passes during the run.
        String anHourAgo = format.format(new Date(System.currentTimeMillis() - 3_600_000));
        String inAnHour = format.format(new Date(System.currentTimeMillis() + 3_600_000));
        assertFalse(new ThreadedMessagingChannel("c", true, null, anHourAgo, null, null).checkIfAvailable());
        assertTrue(new ThreadedMessagingChannel("c", true, null, inAnHour, null, null).checkIfAvailable());
        assertTrue(new ThreadedMessagingChannel("c", true, null, null, null, null).checkIfAvailable());
    }
}

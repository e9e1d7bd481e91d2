package com.tordeno.android.util

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.tordeno.android.golfer.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.joda.time.LocalDate
import org.joda.time.Period

object DateUtil {

    /**
     * The seconds field is the literal text 00, so formatted times always show zero seconds and
     * parsed strings must contain 00 there.
     */
    val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:00ZZZZ"

    /**
     * Get current timestamp (in seconds)
     *
     * @return current timestamp in s
     */
    @JvmStatic
    fun currentTimestamp(): Int {
        // Whole seconds, truncated; the Int holds values only up to Int.MAX_VALUE (2147483647 s).
        return (Calendar.getInstance().timeInMillis / 1000).toInt()
    }

    /**
     * Converts string to date
     *
     * @param dateString
     * @param format
     * @return Date object on success, null on failure
     */
    @JvmStatic
    fun convertStringToDateTime(
        dateString: String, format: String, locale: Locale? = getLocale()
    ): Date? {
        var date: Date? = null

        try {
            // A null locale falls back to getLocale() (US), which matters for Java callers that
            // pass null. Parse failures are caught and give null. The parser is lenient by
            // default, so out-of-range fields roll over instead of failing.
            date = SimpleDateFormat(format, locale ?: getLocale()).parse(dateString)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return date
    }

    /**
     * Converts string from one format to another
     *
     * @param fromFormat
     * @param toFormat
     * @param dateTimeString
     * @return reformatted date string on success, null on failure
     */
    @JvmStatic
    fun convertStringDateTimeFormat(
        fromFormat: String,
        toFormat: String,
        dateTimeString: String,
        locale: Locale? = getLocale()
    ): String? {
        var profileDateString: String? = null

        try {
            // Parsing always uses getLocale(); locale only affects the output format.
            val fromDate = convertStringToDateTime(dateTimeString, fromFormat)

            if (fromDate != null) {
                profileDateString =
                    SimpleDateFormat(toFormat, locale ?: getLocale()).format(fromDate)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return profileDateString
    }

    /**
     * Converts date object to string of specified format
     *
     * @param date
     * @param toFormat
     * @return date string on success, null on failure
     */
    @JvmStatic
    fun convertDateToString(date: Date, toFormat: String, locale: Locale? = getLocale()): String? {
        var dateString: String? = null

        try {
            dateString = SimpleDateFormat(toFormat, locale ?: getLocale()).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Converts timestamp to date object
     *
     * @param timestamp
     * @return date from timestamp
     */
    @JvmStatic
    fun convertTimestampToDate(timestamp: Int): Date {
        // Widen to Long before scaling, or a present-day value such as 1700000000 * 1000 overflows
        // Int.
        return Date(timestamp.toLong() * 1000L)
    }

    /**
     * Convert timestamp to string of specified format
     *
     * @param timestamp timestamp to convert to string
     * @param toFormat  format to convert timestamp to
     * @return date string on success, null on failure
     */
    @JvmStatic
    fun convertTimestampToString(
        timestamp: Int, toFormat: String, locale: Locale? = getLocale()
    ): String? {
        var dateString: String? = null

        try {
            val date = convertTimestampToDate(timestamp)
            // Formats in the device's default time zone.
            dateString = SimpleDateFormat(toFormat, locale ?: getLocale()).format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Converts timestamp to string of specified format in the specified timezone
     *
     * @param timestamp timestamp to convert to string
     * @param toFormat  format to convert timestamp to
     * @param timeZone  TimeZone
     * @return Date string on success, null on failure
     */
    @JvmStatic
    fun convertTimestampToString(
        timestamp: Int, toFormat: String, timeZone: TimeZone, locale: Locale? = getLocale()
    ): String? {
        var dateString: String? = null

        try {
            val inputFormatter = SimpleDateFormat(toFormat, locale ?: getLocale())
            // The zone must be set before format() so the fields are rendered in timeZone rather
            // than the device zone.
            inputFormatter.timeZone = timeZone
            val date = convertTimestampToDate(timestamp)
            dateString = inputFormatter.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return dateString
    }

    /**
     * Converts string of specified format to timestamp
     *
     * @param dateString Date string to get timestamp from
     * @param format     Format of date string provided
     * @return Timestamp on success, null on failure
     */
    @JvmStatic
    fun convertStringToTimestamp(dateString: String, format: String): Int? {
        try {
            val date = convertStringToDateTime(dateString, format)

            if (date != null) {
                // Milliseconds are dropped by the conversion.
                return convertDateToTimestamp(date)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Get formatted date/time string for timestamp
     *
     * @param timestamp Timestamp to parse
     * @return the time for today, otherwise the day of week @ time (ex. Monday @ 9:41 AM)
     */
    @JvmStatic
    fun getAtDateTimeString(context: Context, timestamp: Int): String? {
        val cal = Calendar.getInstance(Locale.getDefault())
        // Int times Long is computed as Long, so this does not overflow.
        cal.timeInMillis = timestamp * 1000L
        val date: Date = cal.time

        // With the US locale this is always a 12-hour form like 9:41 AM, whatever the device's
        // 24-hour setting.
        var timeString = convertDateToString(date, "h:mm a")

        // Today is judged against the device clock and zone. "--" replaces a null time only on
        // today's branch.
        if (!DateUtils.isToday(cal.timeInMillis)) {
            timeString = "${cal.dayOfWeekName(context)} @ $timeString"
        } else if (timeString == null) {
            timeString = "--"
        }

        return timeString
    }

    /**
     * Converts date object to timestamp
     *
     * @param date Date to convert to timestamp
     * @return Timestamp in seconds
     */
    @JvmStatic
    fun convertDateToTimestamp(date: Date): Int {
        // Integer division truncates the milliseconds toward zero.
        return (date.time / 1000).toInt()
    }

    /**
     * Used to check the format Of the user's selected device
     * 24 or 12H
     *
     */
    @JvmStatic
    fun isDevice24HourFormatted(context: Context): Boolean {
        return DateFormat.is24HourFormat(context)
    }

    /**
     * Returns the locale used by the application for date formatting
     *
     * @return Locale
     */
    @JvmStatic
    fun getLocale(): Locale {
        // Always US, so month and AM/PM names come out in English regardless of device language.
        return getDefaultLocale()
    }

    /**
     * Returns the default locale (US)
     *
     */
    @JvmStatic
    private fun getDefaultLocale(): Locale {
        return Locale.US
    }

    fun contextual(date: Date, context: Context): String {
        val calendar = Calendar.getInstance()
        // Both calls mutate the same Calendar, so each LocalDate must be read before the next
        // call. LocalDate keeps only year, month and day, so the time of day is dropped.
        val startDate = LocalDate.fromCalendarFields(calendar.startOfDay(date))
        val endDate = LocalDate.fromCalendarFields(calendar.startOfDay(Date()))

        // A standard Period splits the gap into years, months, weeks and days. For example, 10
        // days becomes 1 week 3 days and shows as one week ago.
        val period = Period(startDate, endDate)

        return if (period.years > 0) {
            // Years are folded into months, so 1 year 2 months shows as 14 months.
            context.getString(R.string.x_months_ago, (period.years * 12) + period.months)
        } else if (period.months > 0) {
            if (period.months == 1) {
                context.getString(R.string.one_month_ago)
            } else {
                context.getString(R.string.x_months_ago, period.months)
            }
        } else if (period.weeks > 0) {
            if (period.weeks == 1) {
                context.getString(R.string.one_week_ago)
            } else {
                context.getString(R.string.x_weeks_ago, period.weeks)
            }
        } else {
            if (period.days == 0) {
                context.getString(R.string.today)
            } else if (period.days == 1) {
                context.getString(R.string.yesterday)
            } else {
                context.getString(R.string.x_days_ago, period.days)
            }
        }
    }

    fun Date.secondsFromNow(): Int {
        // Positive when the date is in the future. Resolution is whole seconds.
        return convertDateToTimestamp(this) - currentTimestamp()
    }

    fun Date.milliSecondsFromNow(): Long {
        // The difference is in whole seconds, then scaled as Long. Sub-second precision is lost.
        return (convertDateToTimestamp(this) - currentTimestamp()) * 1000L
    }

    fun Calendar.dayOfWeekName(context: Context): String {
        return when (this.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> context.getString(R.string.sunday)
            Calendar.MONDAY -> context.getString(R.string.monday)
            Calendar.TUESDAY -> context.getString(R.string.tuesday)
            Calendar.WEDNESDAY -> context.getString(R.string.wednesday)
            Calendar.THURSDAY -> context.getString(R.string.thursday)
            Calendar.FRIDAY -> context.getString(R.string.friday)
            Calendar.SATURDAY -> context.getString(R.string.saturday)
            else -> context.getString(R.string.sunday)
        }
    }

    /**
     * Mutates and returns the receiver. Only minute, second and millisecond are cleared; the hour
     * keeps its value.
     */
    fun Calendar.startOfDay(date: Date): Calendar {
        this.time = date
        this[Calendar.MINUTE] = 0
        this[Calendar.SECOND] = 0
        this[Calendar.MILLISECOND] = 0
        return this
    }

    /**
     * Get formatted description of parts of time (in seconds) to successive units of time. Example:
     * ```
     * Param full = true
     * 1d 23h 59m 59s
     * 48m 10s
     * 37s
     * Param full = false
     * 1d 23h 59m
     * 48m 10s
     * 37s
     * ```
     *
     * @param full If true, the seconds are always included; otherwise only when there are no days
     * @return [String]
     */
    fun Long.contextualTimeParts(full: Boolean = true): String {
        val description = StringBuilder()

        val secondsInDay = (24 * 60 * 60).toLong()
        // For example, 90061 gives 1 day, then 3661 gives 1h, then 61 gives 1m and 1s, producing
        // "1d 1h 1m 1s".
        val days = this / secondsInDay
        if (days > 0) {
            description.append("${days}d ")
        }

        val remainderWithoutDays = this % secondsInDay
        val secondsInHour = 60 * 60
        val hours = remainderWithoutDays / secondsInHour
        // Zero units are skipped, so 3605 gives "1h 5s", and 0 gives "0s".
        if (hours > 0) {
            description.append("${hours}h ")
        }

        val remainderWithoutHours = remainderWithoutDays % secondsInHour
        val secondsInMinutes = 60
        val minutes = remainderWithoutHours / secondsInMinutes
        if (minutes > 0) {
            description.append("${minutes}m ")
        }

        // When seconds are omitted, the string keeps the trailing space after the last unit, as in
        // "1d 2h ".
        if (full || days <= 0) {
            val seconds = remainderWithoutHours % secondsInMinutes
            description.append("${seconds}s")
        }

        return description.toString()
    }
}

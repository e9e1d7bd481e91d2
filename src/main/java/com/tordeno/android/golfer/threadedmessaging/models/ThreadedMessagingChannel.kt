/*
 * Channel settings plus an open-now check that compares the current time with the closing time,
 * whose parse is cached on the instance.
 */
package com.tordeno.android.golfer.threadedmessaging.models

import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.StringUtil

data class ThreadedMessagingChannel(
    val url: String?,
    val available: Boolean?,
    val openingTime: String?,
    val closingTime: String?,
    val notAvailableErrorMessage: String?,
    val errorMessage: String?,
) {

    /**
     * Declared in the body, so it stays out of equals, hashCode and copy.
     */
    private var closingTimestamp: Int? = null

    fun checkIfAvailable(): Boolean {
        if (available == true &&
            StringUtil.isStringValid(closingTime)) {
            val nowTimestamp = DateUtil.currentTimestamp()
            if (closingTimestamp == null) {
                closingTimestamp = DateUtil.convertStringToTimestamp(
                    dateString = closingTime!!,
                    format = DateUtil.ISO_FORMAT
                )
            }

            // A null parse skips this and falls back to available; closing 1000, now 1001 gives
            // false.
            closingTimestamp?.let {
                return nowTimestamp <= it
            }
        }

        return available ?: false
    }

}

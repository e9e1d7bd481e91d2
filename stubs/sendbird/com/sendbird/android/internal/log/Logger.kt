package com.sendbird.android.internal.log

import android.util.Log

/** Stand-in for the Sendbird chat SDK's logger: writes to the Android log. */
object Logger {
    private const val TAG = "Sendbird"

    fun dev(message: String) {
        Log.v(TAG, message)
    }

    fun d(e: Throwable) {
        Log.d(TAG, e.toString(), e)
    }
}

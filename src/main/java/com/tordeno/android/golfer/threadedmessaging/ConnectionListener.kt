package com.tordeno.android.golfer.threadedmessaging

/**
 * Indicates connection status to the Threaded Messaging server and UI.
 *
 */
interface ConnectionListener {
    /**
     * Should be called while connecting (initializing Threaded Messaging UI).
     */
    fun connecting()

    /**
     * Should be called once connection is made.
     */
    fun connected()

    /**
     * Should be called if there is any error connecting.
     */
    fun connectionError(message: String)
}

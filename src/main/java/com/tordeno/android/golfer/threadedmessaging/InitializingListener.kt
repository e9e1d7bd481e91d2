package com.tordeno.android.golfer.threadedmessaging

/**
 * Indicates the progress of the Threaded Messaging initialization (user fetch and SDK init).
 */
interface InitializingListener {
    fun initializing()

    fun initialized()

    fun initializationError(message: String)
}

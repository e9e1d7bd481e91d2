package com.tordeno.android.golfer.threadedmessaging

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingUser
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.handler.InitResultHandler
import com.sendbird.uikit.SendbirdUIKit
import com.sendbird.uikit.adapter.SendbirdUIKitAdapter
import com.sendbird.uikit.interfaces.UserInfo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Singleton class that handles ThreadedMessaging connection and initialization.
 *
 */
class ThreadedMessagingManager {
    /**
     * Encapsulates the current Threaded Messaging logged in user.
     */
    private var user: ThreadedMessagingUser? = null

    /**
     * Encapsulates the current Threaded Messaging status.
     */
    private val tmStatus: ThreadedMessagingStatus = ThreadedMessagingStatus()

    /**
     * Defines the active channels count in order to only disconnect when no more channels are active.
     */
    private var activeChannelCount: Int = 0

    /**
     * Is called to initialize Threaded Messaging and its UI.
     */
    private fun initializeThreadedMessaging(listener: InitializingListener) {
        // Once initialized, this skips the user fetch and reports success at once.
        if (tmStatus.initialized) {
            listener.initialized()
        } else {
            // A null body reports "user not found". An invalid user reports its own errorMessage,
            // or a generic message if that is null.
            ThreadedMessagingService.getInstance(ApplicationPS.getInstance()).getUser().enqueue(object : Callback<ThreadedMessagingUser> {
                override fun onResponse(call: Call<ThreadedMessagingUser>, response: Response<ThreadedMessagingUser>) {
                    response.body()?.let { user ->
                        if (user.isValid()) {
                            initializeThreadedMessagingSDK(user, listener)
                        } else {
                            listener.initializationError(user.errorMessage ?: "Sorry, could not get user.")
                        }
                    } ?: listener.initializationError("Sorry, user not found.")
                }

                override fun onFailure(call: Call<ThreadedMessagingUser>, t: Throwable) {
                    listener.initializationError("Sorry, something went wrong while fetching user.")
                }
            })
        }
    }

    private fun initializeThreadedMessagingSDK(currentUser: ThreadedMessagingUser, listener: InitializingListener) {
        // Validity is checked again here because this method takes any user and is not tied to the
        // fetch above.
        if (currentUser.isValid()) {
            // Initialize SendbirdUIKit with a new adapter built from the current user.
            SendbirdUIKit.init(
                object : SendbirdUIKitAdapter {
                    override fun getAppId(): String = currentUser.applicationId ?: ""

                    override fun getAccessToken(): String? = currentUser.accessToken

                    override fun getUserInfo(): UserInfo = object : UserInfo {
                        override fun getUserId(): String = currentUser.userId ?: ""

                        override fun getNickname(): String? = currentUser.nickname

                        override fun getProfileUrl(): String? = currentUser.profileUrl
                    }

                    override fun getInitResultHandler(): InitResultHandler = object : InitResultHandler {
                        // A migration means initialization is still running, so the listener is
                        // told it is connecting rather than connected.
                        override fun onMigrationStarted() {
                            listener.initializing()
                        }

                        override fun onInitFailed(e: SendbirdException) {
                            listener.initializationError(e.localizedMessage ?: "Sorry, could not initialize.")
                        }

                        override fun onInitSucceed() {
                            // The user and the initialized flag are set only on success. After a
                            // failed init, the next connect fetches the user again.
                            user = currentUser
                            tmStatus.initialized = true
                            listener.initialized()
                        }
                    }
                },
                ApplicationPS.getInstance()
            )
        } else {
            listener.initializationError("Invalid user.")
        }
    }

    /**
     * Is calling the SDK connection and handles the callback (success/error).
     */
    private fun connectToServer(listener: ConnectionListener) {
        // Connecting.
        listener.connecting()

        SendbirdUIKit.connect { user, e ->
            user?.let {
                // Success.
                tmStatus.connected = true
                listener.connected()
            } ?: run {
                // A failed connection clears the user, so signOut does nothing until the next
                // successful init.
                this.user = null
                // Failed.
                tmStatus.connected = false

                listener.connectionError(e?.localizedMessage ?: "Sorry, could not connect to the server.")
            }
        }
    }

    /**
     * Is called to connect the user to ThreadedMessaging and handles initialization if needed.
     */
    fun connect(listener: ConnectionListener) {
        // When already connected, this skips both initialization and the SDK connect call.
        if (tmStatus.connected) { // Already connected.
            listener.connected()
        } else { // Not connected.
            if (!tmStatus.initialized) {
                // The callback's connecting and error events are passed to the ConnectionListener,
                // so callers see a single flow.
                initializeThreadedMessaging(object : InitializingListener {
                    override fun initializing() {
                        // Connecting.
                        listener.connecting()
                    }

                    override fun initialized() {
                        // This call comes after initialized is true, so it goes straight to
                        // connectToServer instead of looping.
                        connect(listener) // Re-connects.
                    }

                    override fun initializationError(message: String) {
                        // Could not init. Error.
                        listener.connectionError(message)
                    }
                })
            } else {
                connectToServer(listener)
            }
        }
    }

    /**
     * Should be called one channel becomes active.
     */
    fun channelActive() {
        // Each call must be paired with disconnect(fromChannel = true). With two active channels,
        // the first such disconnect only drops the count to 1 and returns.
        ++activeChannelCount
    }

    /**
     * Returns the current Threaded Messaging status.
     */
    fun getStatus(): ThreadedMessagingStatus = tmStatus

    /**
     * Is called to disconnect from ThreadedMessaging.
     */
    fun disconnect(fromChannel: Boolean = false) {
        if (tmStatus.connected) {
            // If coming from a channel and other channels are still active do not disconnect.
            if (fromChannel) {
                // The count is decremented before the check. The SDK disconnects only when the
                // count reaches 0 or below.
                if (--activeChannelCount > 0) {
                    return
                }
            }

            // The connected flag is cleared only in the SDK callback, not when this call is made.
            SendbirdUIKit.disconnect {
                // Disconnected.
                tmStatus.connected = false
            }
        }
    }

    /**
     * Is called to sign out of Threaded Messaging.
     */
    fun signOut() {
        // This acts only once a user has been set by a successful init and has not been cleared by
        // a failed connect.
        if (user != null) {
            try {
                user = null
                // The channel count is reset so that a later session starts counting from zero.
                activeChannelCount = 0
                // disconnect acts only while connected, so it runs before the status is reset.
                disconnect(false)
                tmStatus.reset()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Encapsulates the Threaded Messaging status.
     */
    class ThreadedMessagingStatus(initialized: Boolean = false, connected: Boolean = false) {
        /**
         * Indicates if the Threaded Messaging initialization is complete.
         */
        var initialized: Boolean = initialized

        /**
         * Indicates if the user is connected to Threaded Messaging.
         */
        var connected: Boolean = connected

        /**
         * Is called to reset the Threaded Messaging status.
         */
        fun reset() {
            initialized = false
            connected = false
        }
    }

    /**
     * Companion class for Singleton behavior.
     */
    companion object {
        /**
         * The instance is created on first access and reused afterwards.
         */
        private var sInstance: ThreadedMessagingManager? = null

        /**
         * Static getter for the instance of the class. Initializes if needed.
         */
        @JvmStatic
        val instance: ThreadedMessagingManager
            get() {
                if (sInstance == null) {
                    sInstance = ThreadedMessagingManager()
                }
                return sInstance ?: throw IllegalStateException("ThreadedMessagingManager" +
                        " could not be instantiated")
            }
    }
}

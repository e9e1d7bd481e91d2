/*
 * Sendbird channel screen that alerts the user when the threaded messaging channel is unavailable.
 * The check runs on creation and again before each user message is sent. The alert returns on
 * every check until its button sets the shared alerted flag.
 */
package com.tordeno.android.golfer.threadedmessaging.fragments

import android.os.Bundle
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.threadedmessaging.models.ThreadedMessagingChannel
import com.tordeno.android.util.PromptUtil
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.uikit.fragments.ChannelFragment

/**
 * The framework recreates this fragment with no channel (after a rotation or a process restore);
 * it then checks nothing until the activity, once the channel loads, replaces it with one that has.
 */
class ThreadedMessagingChannelFragment(
    private val threadedMessagingChannel: ThreadedMessagingChannel? = null,
) : ChannelFragment() {

    /**
     * Set only by the alert's button callback; until then each check may show the prompt again.
     */
    private var alerted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAvailability()
    }

    override fun onBeforeSendUserMessage(params: UserMessageCreateParams) {
        super.onBeforeSendUserMessage(params)
        checkAvailability()
    }

    private fun checkAvailability() {
        // With no channel, the safe call yields null, which is not false, so no prompt appears.
        if (!alerted && threadedMessagingChannel?.checkIfAvailable() == false) {
            showNotAvailablePrompt()
        }
    }

    private fun showNotAvailablePrompt() {
        // Uses the channel's own unavailable message if present, else the default off-hour string.
        PromptUtil.showSimpleAlertPrompt(
            context = requireContext(),
            title = requireContext().getString(R.string.tm_off_hour_alert_title),
            message = threadedMessagingChannel?.notAvailableErrorMessage
                ?: requireContext().getString(R.string.tm_default_off_hour_message),
            buttonTitle = getString(R.string.ok),
            onButtonPress = {
                alerted = true
            },
        )
    }

    companion object {

        fun init(channel: ThreadedMessagingChannel): ChannelFragment {
            // Requires a non-null url; a null url throws NullPointerException here.
            val channelUrl = channel.url!!
            // The Builder passes the url and header settings to this custom fragment instance,
            // which keeps the channel for its checks.
            val channelFragment = Builder(channelUrl)
                .setUseHeader(false)
                .setCustomFragment(
                    ThreadedMessagingChannelFragment(
                        channel
                    )
                )
                .setUseHeaderRightButton(false)
                .build()

            return channelFragment
        }
    }
}

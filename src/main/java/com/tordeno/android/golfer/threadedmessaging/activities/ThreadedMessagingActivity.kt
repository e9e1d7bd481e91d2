/*
 * Opens one messaging channel chosen by a config passed in the launching intent, and shows it once
 * the view model has loaded it. onCreate inflates the layout, reads the config, and starts two
 * coroutines: one connects to the channel each time the screen resumes, and one watches the view
 * model's channel state. That state drives the UI: loading shows progress, success shows the
 * toolbar and a channel fragment, and anything else shows an error prompt that leads back. The
 * channel is disconnected in onDestroy.
 */
package com.tordeno.android.golfer.threadedmessaging.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.ActivityThreadedMessagingBinding
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingChannelConfig
import com.tordeno.android.golfer.threadedmessaging.ThreadedMessagingViewModel
import com.tordeno.android.golfer.threadedmessaging.fragments.ThreadedMessagingChannelFragment
import com.tordeno.android.util.ApiUtil
import com.tordeno.android.util.PromptUtil
import com.tordeno.android.util.Resource
import com.tordeno.android.util.StringUtil
import com.tordeno.android.widget.ProgressDialogActivity
import com.tordeno.android.widget.ToolbarView
import kotlinx.coroutines.launch

class ThreadedMessagingActivity : ProgressDialogActivity(),
    ToolbarView.ToolbarViewListener {

    companion object {
        /**
         * Extra key under which channelIntent stores the whole config and onCreate reads it back
         * with getParcelableExtra.
         */
        private const val CHANNEL_CONFIG = "channel_identifier"

        /**
         * Creates a new intent that can be used
         *
         * @param context A valid {@link Context}
         * @param config The channel to open
         * @return A configured {@link Intent}
         */
        @JvmStatic
        fun channelIntent(
            context: Context,
            config: ThreadedMessagingChannelConfig
        ): Intent {
            val intent = Intent(context, ThreadedMessagingActivity::class.java)
            // The config is stored as a Parcelable extra, so onCreate gets it back as a rebuilt
            // object.
            intent.putExtra(CHANNEL_CONFIG, config)

            return intent
        }
    }

    //region Variables

    private val viewModel by viewModels<ThreadedMessagingViewModel>()

    /** A configuration object that defines which channel to load **/
    var channelConfig: ThreadedMessagingChannelConfig? = null
        private set

    private lateinit var binding: ActivityThreadedMessagingBinding

    //endregion

    //region Activity Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupUI()

        // This coroutine is launched before channelConfig is assigned below. Its block only runs
        // once the activity reaches RESUMED, which is after onCreate returns, so it sees the
        // assigned config. It runs again after every pause and resume, so connectToChannel is
        // called on each resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                channelConfig?.let { config ->
                    if (StringUtil.isStringValid(config.channelIdentifier)) {
                        // The non-null assertion holds because isStringValid has just accepted the
                        // identifier.
                        viewModel.connectToChannel(config.channelIdentifier!!)
                    }
                }
            }
        }

        channelConfig = intent.getParcelableExtra(CHANNEL_CONFIG)

        // Without a config no observer is started, so no progress, fragment or error prompt is
        // ever shown.
        if (channelConfig != null) {
            setupChannelObserver()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disconnects the channel that the resumed coroutine connected to.
        viewModel.disconnectFromChannel()
    }

    //endregion

    //region Setup Methods

    /** Setup the UI on screen load **/
    private fun setupUI() {
        binding = ActivityThreadedMessagingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tmToolbar.setToolbarViewListener(this)
    }

    /** Watch for changes in the channel state **/
    private fun setupChannelObserver() {
        channelConfig?.let { channelConfig ->
            lifecycleScope.launch {
                // Collection stays active while lifecycleScope lives, so each SUCCESS emission
                // replaces the fragment with a new one.
                viewModel.channelResourceState.collect { result ->
                    val channel = result.data
                    // A SUCCESS result with null data does not pass this check and falls to the
                    // error branch.
                    if (result.status == Resource.Status.SUCCESS && channel != null) {
                        endProgress()
                        channelLoaded(channelConfig.title)

                        // Initialize channel fragment
                        val transaction = supportFragmentManager.beginTransaction()
                        transaction.replace(
                            binding.tmFragmentContainer.id, ThreadedMessagingChannelFragment.init(channel)
                        )
                        transaction.commit()
                    } else if (result.status == Resource.Status.LOADING) {
                        startProgress()
                    } else {
                        // Reached for any status other than LOADING and for SUCCESS without data.
                        showApiErrorPrompt(result.message)
                    }
                }
            }
        }
    }

    //endregion

    //region UI Methods

    /** Updates the UI to show channel information **/
    private fun channelLoaded(title: String?) {
        binding.tmToolbar.setToolbarTitle(title)
        binding.tmToolbar.visibility = View.VISIBLE

        binding.tmFragmentContainer.setBackgroundColor(Color.WHITE)
    }

    private fun showApiErrorPrompt(message: String?) {
        endProgress()

        // A null message falls back to the default API error text.
        val errorMessage = message ?: ApiUtil.getDefaultErrorMessage(this)
        val postMessage = getString(R.string.prompt_back_button)

        // Dismissing the prompt goes back, leaving the screen.
        PromptUtil.showErrorPrompt(this, errorMessage, postMessage) {
            onBackPressed()
        }
    }

    //endregion

    //region ToolbarViewListener Methods

    override fun leftOptionClicked() {
        onBackPressed()
    }

    /**
     * The right toolbar option has no action here.
     */
    override fun rightOptionClicked() {
    }

    //endregion
}

/*
 * Shows a modal dialog that runs a mobile-key unlock or diagnostic and displays each status
 * reported for it. A caller passes a parcelable config through show(), and onCreate reads it and
 * fetches the dialog handler. onViewCreated sets up fonts and button clicks, and every onResume
 * restarts the flow through start(). Status changes go through updateUI, whether they come from
 * the provider listener callback or from a failed unlock or diagnostic callback. On the UI thread
 * it turns the status into MobileKeysDialogAttributes and applies them to the views while the
 * binding exists. The buttons run the actions held in those current attributes, so what a button
 * does changes with each status.
 */
package com.tordeno.android.golfer.mobilekeys

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.analytics.FirebaseAnalytics
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.databinding.MobileKeysViewBinding
import com.tordeno.android.util.FontType
import com.tordeno.android.util.LauncherFactory
import com.tordeno.android.util.StringUtil
import com.tordeno.android.util.getLocalizableString
import com.tordeno.android.util.launchAppPermissions

class MobileKeysDialog : DialogFragment(), MobileKeysProviderListener {
    companion object {
        val TAG = MobileKeysDialog::class.simpleName

        const val CONFIG = "config"

        @JvmStatic
        fun show(context: Context, config: MobileKeysDialogConfig) {
            // The dialog needs a FragmentActivity for its supportFragmentManager; any other
            // context only logs and no dialog is shown.
            if (context is FragmentActivity) {
                val args = bundleOf(CONFIG to config)
                MobileKeysDialog().apply { arguments = args }.show(context.supportFragmentManager, TAG)
            } else {
                Log.d(TAG, "Context is not of type FragmentActivity")
            }
        }

        enum class Mode(val value: String) {
            UNLOCK("unlock"),
            DIAGNOSE("diagnose");

            companion object {
                /**
                 * Any value other than the DIAGNOSE string maps to UNLOCK, including null or an
                 * unknown string.
                 */
                fun getMode(value: String?) : Mode = when(value) {
                    DIAGNOSE.value -> DIAGNOSE
                    else -> UNLOCK
                }
            }
        }
    }

    private var _binding: MobileKeysViewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * through the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * May be null, in which case updateUI shows a fixed not-supported error whatever the status.
     */
    private var handler: MobileKeysDialogHandler? = null
    private var config: MobileKeysDialogConfig? = null
    private var isCanceled = false
    /**
     * Holds the attributes built for the latest status; both click handlers read their actions
     * from here, so clicks do nothing before the first update.
     */
    private var currentAttributes: MobileKeysDialogAttributes? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize and retain configurations from the incoming arguments
        arguments?.let {
            // API 33 and newer use the typed getParcelable overload, and older versions use the
            // untyped one; with no arguments config stays null, which start() shows as an error.
            config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(CONFIG, MobileKeysDialogConfig::class.java)
            } else {
                it.getParcelable(CONFIG)
            }
        }

        // Get a handle to the dialog handler
        handler = MobileKeysManager.getDialogHandler()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = MobileKeysViewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Touches outside the dialog do not close it; it is closed through the actions bound to
        // its buttons.
        dialog?.setCanceledOnTouchOutside(false)

        // Text (font)
        binding.mkTopTextView.apply {
            typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
        }

        binding.mkMessageTextView.apply {
            typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR)
        }

        binding.mkSecondaryButton.apply {
            typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
            setTextColor(Color.GRAY)
            setOnClickListener {
                onSecondaryButtonClicked()
            }
        }

        binding.mkActionButton.apply {
            typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM)
            setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor())
            setOnClickListener {
                onPrimaryButtonClicked()
            }
        }


    }

    override fun onResume() {
        super.onResume()
        // start runs on every resume, so coming back from a settings or permission screen opened
        // by launchPermission reruns the flow for the configured mode.
        start()
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            val params = window.attributes

            // Dim the background behind the dialog
            params.dimAmount = 0.8f
            // dimAmount takes effect only with FLAG_DIM_BEHIND set, and the attributes must be
            // assigned back to the window to apply.
            params.flags = params.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.attributes = params

            // Screen width less a 40px margin
            val displayMetrics = Resources.getSystem().displayMetrics
            // For example, a display 1080 px wide gives a dialog 1040 px wide, with its height
            // wrapping the content.
            window.setLayout((displayMetrics.widthPixels - 40),  ViewGroup.LayoutParams.WRAP_CONTENT)

        }

        // Firebase Analytics
        if (context != null && activity != null) {
            // The null checks above keep requireContext and requireActivity from throwing when the
            // fragment is detached.
            FirebaseAnalytics.getInstance(requireContext()).apply {
                setCurrentScreen(requireActivity(), "MobileKeysDialog", null /* class override */)
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding releases the views; updateUI checks _binding, so later updates only
        // store attributes.
        _binding = null

        // Remove yourself from the Mobile keys manager.
        MobileKeysManager.getInstance().removeProviderListener()
    }

    /**
     * Shows INITIALIZING, then registers this dialog as the provider listener before starting
     * diagnose or unlock, so updates from the started operation reach statusUpdated.
     */
    private fun start() {
        // Sets the UI to default value until we receive an update from the provider
        updateUI(MobileKeysStatus.INITIALIZING, null)

        isCanceled = false

        // Set yourself as the listener for messages from the mobile keys manager
        MobileKeysManager.getInstance().setProviderListener(this)

        // A provider that unlocks in the background (a wave) has nothing to unlock here: it shows its diagnosis.
        if (config?.mode == Companion.Mode.DIAGNOSE || (config?.mode == Companion.Mode.UNLOCK
                    && MobileKeysManager.getInstance().getUnlockType() == MobileKeysUnlockType.BACKGROUND)) {
            // DIAGNOSE mode, or UNLOCK mode with a BACKGROUND unlock type, runs the diagnostic; a
            // null config or mode falls through to the error branch.
            diagnose()
        } else if (config?.mode == Companion.Mode.UNLOCK) {
            startUnlocking()
        } else {
            updateUI(MobileKeysStatus.ERROR, arrayOf("Mobile keys not supported."))
        }
    }

    private fun diagnose() {
        updateUI(MobileKeysStatus.DIAGNOSING, null)

        // Only a failed result is handled here; a null error becomes an empty message string.
        MobileKeysManager.startDiagnostic { isSuccess, error ->
            if (!isSuccess) {
                statusUpdated(MobileKeysStatus.ERROR, arrayOf(error ?: ""))
            }
        }
    }

    private fun startUnlocking() {
        isCanceled = false
        // Also called by the UNLOCK button action as a retry; unlike start() it does not reset the
        // UI to INITIALIZING first.
        MobileKeysManager.unlock { isSuccess, error ->
            // Something went wrong so notify the UI
            if (!isSuccess) {
                statusUpdated(MobileKeysStatus.ERROR, arrayOf(error ?: ""))
            }
        }
    }

    private fun updateUI(status: MobileKeysStatus, messages: Array<String>?) {
        // The manager callbacks reach the views through here, and the view work is posted to the
        // main thread; if the fragment has no activity the update is dropped and currentAttributes
        // is left unchanged.
        activity?.runOnUiThread {
            // The handler maps the status and messages into attributes; the fallback sets no
            // actions, so its back button reaches doAction(null) and closes the dialog.
            handler?.let { handler ->
                currentAttributes = handler.statusUpdated(requireContext(), status, messages)
            } ?: run {
                // Provide fallback behavior if no handler
                currentAttributes = MobileKeysDialogAttributes(
                    topTitle = getLocalizableString(R.string.prompt_error_header),
                    message = getLocalizableString(R.string.mk_not_supported),
                    secondaryButtonTitle = getLocalizableString(R.string.prompt_back_button),
                    animationName = "lottie_error",
                    loopAnimation = false
                )
            }

            // Update the UI while the view still exists
            if (_binding != null) applyAttributes()
        }
    }

    private fun applyAttributes() {
        // Each text view and button is shown with its text when StringUtil accepts the string, and
        // hidden with GONE otherwise.
        currentAttributes?.let { attr ->
            // Title
            if (StringUtil.isStringValid(attr.topTitle)) {
                binding.mkTopTextView.text = attr.topTitle
                binding.mkTopTextView.visibility = View.VISIBLE
            } else {
                binding.mkTopTextView.visibility = View.GONE
            }

            // Message
            if (StringUtil.isStringValid(attr.message)) {
                binding.mkMessageTextView.text = attr.message
                binding.mkMessageTextView.visibility = View.VISIBLE
            } else {
                binding.mkMessageTextView.visibility = View.GONE
            }

            // Secondary button
            if (StringUtil.isStringValid(attr.secondaryButtonTitle)) {
                binding.mkSecondaryButton.text = attr.secondaryButtonTitle
                binding.mkSecondaryButton.visibility = View.VISIBLE
            } else {
                binding.mkSecondaryButton.visibility = View.GONE
            }

            // Action button
            if (StringUtil.isStringValid(attr.actionButtonTitle)) {
                binding.mkActionButton.text = attr.actionButtonTitle
                binding.mkActionButton.visibility = View.VISIBLE
            } else {
                binding.mkActionButton.visibility = View.GONE
            }

            // Divider
            binding.mkVerticalDivider.visibility =
                if (binding.mkSecondaryButton.visibility != View.GONE && binding.mkActionButton.visibility != View.GONE)
                    // The divider between the buttons is shown only when both buttons are visible.
                    View.VISIBLE
                else
                    View.GONE

            // Animation
            binding.mkLottieAnimationView.setAnimation("${attr.animationName}.json")

            if (attr.loopAnimation) {
                binding.mkLottieAnimationView.repeatCount = LottieDrawable.INFINITE
                binding.mkLottieAnimationView.repeatMode = LottieDrawable.RESTART
            } else {
                // A repeat count of 0 plays the animation once and stops.
                binding.mkLottieAnimationView.repeatCount = 0
            }

            binding.mkLottieAnimationView.playAnimation()
        }
    }

    private fun cancel() {
        isCanceled = true
        dismiss()
    }

    private fun launchPermission(action: MobileKeysDialogAction) {
        if (action == MobileKeysDialogAction.PERMISSIONS) {
            launchAppPermissions(requireContext())
        }
        else {
            // LOCATION sends "allowlocation" and BLUETOOTH sends "enablebluetooth" to the
            // launcher; PERMISSIONS is handled by the branch above.
            val url = if (action == MobileKeysDialogAction.LOCATION) "allowlocation" else "enablebluetooth"
            val launcher = LauncherFactory.CreateLauncher(
                context,
                null,
                false,
                null,
                null,
                url,
                null)
            launcher.run()
        }
    }

    private fun doAction(action: MobileKeysDialogAction?) {
        // A button with no action set closes the dialog, the same as CANCEL.
        if (action == null)
            cancel()
        else {
            when (action) {
                MobileKeysDialogAction.CANCEL -> cancel()
                MobileKeysDialogAction.UNLOCK -> startUnlocking()
                MobileKeysDialogAction.PERMISSIONS, MobileKeysDialogAction.BLUETOOTH, MobileKeysDialogAction.LOCATION -> launchPermission(action)
            }
        }
    }

    private fun onPrimaryButtonClicked() {
        currentAttributes?.let {
            doAction(it.actionButtonAction)
        }
    }

    private fun onSecondaryButtonClicked() {
        currentAttributes?.let {
            doAction(it.secondaryButtonAction)
        }
    }

    // MobileKeysProviderListener methods
    override fun statusUpdated(status: MobileKeysStatus, messages: Array<String>?) {
        // Provider updates take the same path as local ones, so the thread switch and the binding
        // check in updateUI cover them too.
        updateUI(status, messages)
    }

}

/*
 * Maps each mobile-key status reported for the Salto provider to the contents of a dialog: a
 * title, a message, two optional buttons with their actions, an animation name and an auto-dismiss
 * flag. statusUpdated chooses a fixed layout for the status in one when block. It then takes the
 * message from the caller's messages array or, when that array is null or empty, from getMessage.
 * The four progress states (initializing, diagnosing, searching, unlocking) show only a cancel
 * button and auto-dismiss. Every other state stays open until the user acts.
 */
package com.tordeno.android.golfer.mobilekeys.salto

import android.content.Context

import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogAction
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogAttributes
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogHandler
import com.tordeno.android.golfer.mobilekeys.MobileKeysStatus
import com.tordeno.android.util.getLocalizableString

/**
 * Holds no fields, so each call builds a new MobileKeysDialogAttributes and one instance can serve
 * every status change.
 */
class SaltoDialogHandler: MobileKeysDialogHandler {

    /**
     * Only the first element of messages is used, and it replaces the default message. Example:
     * ERROR with messages ["Your key has been revoked."] shows that text, while ERROR with null or
     * empty messages shows R.string.mk_error.
     */
    override fun statusUpdated(context: Context, status: MobileKeysStatus, messages: Array<String>?): MobileKeysDialogAttributes {
        // These vals are declared without values, so the compiler checks that every when branch
        // assigns each of the seven exactly once. A branch that misses one will not compile.
        val title: String?
        val animiation: String?
        val firstButtonTitle: String?
        val firstButtonAction: MobileKeysDialogAction?
        val secondButtonTitle: String?
        val secondButtonAction: MobileKeysDialogAction?
        val autoDismiss: Boolean

        when (status) {
            // Progress states pair a single CANCEL button with autoDismiss true and leave the
            // second button unset.
            MobileKeysStatus.INITIALIZING -> {
                title = getLocalizableString(R.string.mk_initializing)
                animiation = "lottie_communicating"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = true
            }
            MobileKeysStatus.DIAGNOSING -> {
                title = getLocalizableString(R.string.mk_diagnosing)
                animiation = "lottie_communicating"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = true
            }
            MobileKeysStatus.SEARCHING -> {
                title = getLocalizableString(R.string.mk_searching_title)
                animiation = "lottie_searching"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = true
            }
            MobileKeysStatus.UNLOCKING -> {
                title = getLocalizableString(R.string.mk_lock_found_title)
                animiation = "lottie_communicating"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = true
            }
            // SUCCESS puts its done button in the second slot with a null action, so pressing it
            // sends no MobileKeysDialogAction.
            MobileKeysStatus.SUCCESS -> {
                title = getLocalizableString(R.string.mk_lock_opened_title)
                animiation = "lottie_success"
                firstButtonTitle = null
                firstButtonAction = null
                secondButtonTitle = getLocalizableString(R.string.done)
                secondButtonAction = null
                autoDismiss = false
            }
            // The title is left empty, so the explanation comes from the message (by default
            // R.string.mk_error_bluetooth), and the second button requests PERMISSIONS.
            MobileKeysStatus.ERROR_BLUETOOTH -> {
                title = ""
                animiation = "lottie_bluetooth"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = getLocalizableString(R.string.turn_on)
                secondButtonAction = MobileKeysDialogAction.PERMISSIONS
                autoDismiss = false
            }
            // Try again is mapped to UNLOCK, the same action as the unlock button in
            // READY_TO_UNLOCK.
            MobileKeysStatus.ERROR_TIMEOUT -> {
                title = getLocalizableString(R.string.mk_timeout_title)
                animiation = "lottie_searching"
                firstButtonTitle = getLocalizableString(R.string.cancel)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = getLocalizableString(R.string.try_again)
                secondButtonAction = MobileKeysDialogAction.UNLOCK
                autoDismiss = false
            }
            // This state is reached from diagnose in the provider. The first button is titled done
            // but sends CANCEL, and the second sends UNLOCK.
            MobileKeysStatus.READY_TO_UNLOCK -> {
                title = getLocalizableString(R.string.mk_ready_to_unlock_title)
                animiation = "lottie_searching"
                firstButtonTitle = getLocalizableString(R.string.done)
                firstButtonAction = MobileKeysDialogAction.CANCEL
                secondButtonTitle = getLocalizableString(R.string.mk_unlock)
                secondButtonAction = MobileKeysDialogAction.UNLOCK
                autoDismiss = false
            }
            // NO_MOBILE_KEYS, ERROR and the fallback branch share one layout: error title, error
            // animation and a single OK button with no action. They differ only in the default
            // message from getMessage.
            MobileKeysStatus.NO_MOBILE_KEYS -> {
                title = getLocalizableString(R.string.error)
                animiation = "lottie_error"
                firstButtonTitle = getLocalizableString(R.string.ok)
                firstButtonAction = null
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = false
            }
            MobileKeysStatus.ERROR -> {
                title = getLocalizableString(R.string.error)
                animiation = "lottie_error"
                firstButtonTitle = getLocalizableString(R.string.ok)
                firstButtonAction = null
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = false
            }
            else -> {
                // Any status not listed above gets the generic error layout. getMessage also
                // returns null for it, so without caller messages the message is null.
                title = getLocalizableString(R.string.error)
                animiation = "lottie_error"
                firstButtonTitle = getLocalizableString(R.string.ok)
                firstButtonAction = null
                secondButtonTitle = null
                secondButtonAction = null
                autoDismiss = false
            }
        }

        // isNullOrEmpty smart-casts messages to non-null in the true branch, so first() cannot
        // meet an empty or null array here.
        val message = if (!messages.isNullOrEmpty()) messages.first() else getMessage(context, status)

        // The arguments are positional, and the animation name goes seventh, after the four button
        // fields.
        return MobileKeysDialogAttributes(
            title,
            message,
            firstButtonTitle,
            firstButtonAction,
            secondButtonTitle,
            secondButtonAction,
            animiation,
            autoDismiss
        )
    }

    /**
     * Returns the default message for statuses that have one. INITIALIZING, DIAGNOSING, SUCCESS
     * and READY_TO_UNLOCK fall to else and get null. These strings come from context.getString,
     * unlike the titles.
     */
    private fun getMessage(context: Context, status: MobileKeysStatus): String? {
        return when(status) {
            MobileKeysStatus.SEARCHING -> context.getString(R.string.mk_searching)
            MobileKeysStatus.UNLOCKING -> context.getString(R.string.mk_unlocking)
            MobileKeysStatus.ERROR_BLUETOOTH -> context.getString(R.string.mk_error_bluetooth)
            MobileKeysStatus.ERROR_TIMEOUT -> context.getString(R.string.mk_error_timeout)
            MobileKeysStatus.NO_MOBILE_KEYS -> context.getString(R.string.mk_no_mobile_keys)
            MobileKeysStatus.ERROR -> context.getString(R.string.mk_error)
            else -> null
        }
    }
}

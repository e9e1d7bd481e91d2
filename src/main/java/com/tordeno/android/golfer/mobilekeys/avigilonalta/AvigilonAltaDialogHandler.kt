/*
 * Turns a mobile-key status, plus optional messages, into the attributes of the key dialog: title,
 * body text, up to two buttons with their actions, an animation name and whether the dialog may be
 * shown. statusUpdated picks the title, buttons and animation for each status in a single when. It
 * then takes the body text from the caller's messages, or from getMessage's default for that
 * status when there are none. No state is kept between calls.
 */
package com.tordeno.android.golfer.mobilekeys.avigilonalta

import android.content.Context

import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogAction
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogAttributes
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogHandler
import com.tordeno.android.golfer.mobilekeys.MobileKeysStatus
import com.tordeno.android.util.getLocalizableString

/**
 * Stateless handler, so each call builds a fresh attributes object from its arguments alone.
 */
class AvigilonAltaDialogHandler : MobileKeysDialogHandler
{
    override fun statusUpdated(context: Context, status: MobileKeysStatus, messages: Array<String>?): MobileKeysDialogAttributes
    {
        // title, animation and canShowDialog start unassigned, and every when branch, including
        // else, assigns all three; a new branch must do the same or the code stops compiling. A
        // button whose label stays null is absent, and a label without an action carries a null
        // action.
        var title: String
        var leftButtonLabel: String? = null
        var leftButtonAction: MobileKeysDialogAction? = null
        var rightButtonLabel: String? = null
        var rightButtonAction: MobileKeysDialogAction? = null
        var animation: String
        var canShowDialog: Boolean

        when (status) {
            MobileKeysStatus.INITIALIZING -> {
                title = getLocalizableString(R.string.mk_checking_mobile_keys)
                leftButtonLabel = getLocalizableString(R.string.cancel)
                leftButtonAction = MobileKeysDialogAction.CANCEL
                animation = "lottie_communicating"
                canShowDialog = true
            }

            MobileKeysStatus.READY_TO_UNLOCK -> {
                title = getLocalizableString(R.string.mk_wave_to_unlock_title)
                animation = "lottie_wave_unlock"
                canShowDialog = true
                // Extra messages with READY_TO_UNLOCK turn the single Done button into Done
                // (cancel) plus Enable (permissions); the provider's diagnose sends a
                // background-location hint here.
                if (messages != null && messages.isNotEmpty()) {
                    leftButtonLabel = getLocalizableString(R.string.done)
                    leftButtonAction = MobileKeysDialogAction.CANCEL
                    rightButtonLabel = getLocalizableString(R.string.enable)
                    rightButtonAction = MobileKeysDialogAction.PERMISSIONS
                } else {
                    // Only the right button is set, and it has no action.
                    rightButtonLabel = getLocalizableString(R.string.done)
                }
            }

            MobileKeysStatus.ERROR_BLUETOOTH -> {
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.cancel)
                leftButtonAction = MobileKeysDialogAction.CANCEL
                rightButtonLabel = getLocalizableString(R.string.turn_on)
                rightButtonAction = MobileKeysDialogAction.BLUETOOTH
                animation = "lottie_bluetooth"
                // Only INITIALIZING, READY_TO_UNLOCK and DIAGNOSING set canShowDialog to true;
                // every error layout sets it to false.
                canShowDialog = false
            }

            MobileKeysStatus.ERROR_LOCATION -> {
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.cancel)
                leftButtonAction = MobileKeysDialogAction.CANCEL
                rightButtonLabel = getLocalizableString(R.string.turn_on)
                rightButtonAction = MobileKeysDialogAction.LOCATION
                animation = "lottie_location"
                canShowDialog = false
            }

            MobileKeysStatus.ERROR_PERMISSIONS -> {
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.cancel)
                leftButtonAction = MobileKeysDialogAction.CANCEL
                rightButtonLabel = getLocalizableString(R.string.turn_on)
                rightButtonAction = MobileKeysDialogAction.PERMISSIONS
                animation = "lottie_permissions"
                canShowDialog = false
            }

            // NO_MOBILE_KEYS and ERROR share one layout, a single OK button with no action; only
            // their default text from getMessage differs.
            MobileKeysStatus.NO_MOBILE_KEYS -> {
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.ok)
                animation = "lottie_error"
                canShowDialog = false
            }

            MobileKeysStatus.ERROR -> {
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.ok)
                animation = "lottie_error"
                canShowDialog = false
            }

            MobileKeysStatus.DIAGNOSING -> {
                title = getLocalizableString(R.string.mk_diagnosing)
                leftButtonLabel = getLocalizableString(R.string.cancel)
                leftButtonAction = MobileKeysDialogAction.CANCEL
                animation = "lottie_communicating"
                canShowDialog = true
            }

            else -> {
                // Covers statuses not listed above, such as the provider's TERMINATED and
                // SDK_NOT_STARTED, with the generic error layout.
                title = getLocalizableString(R.string.error)
                leftButtonLabel = getLocalizableString(R.string.ok)
                animation = "lottie_error"
                canShowDialog = false
            }
        }

        // Caller messages win over the default text, and an empty array counts as none. For
        // example, ["A", "B"] becomes "A", a blank line, then "B".
        val message = if (messages != null && messages.isNotEmpty()) {
            messages.joinToString("\n\n")
        } else {
            getMessage(context, status)
        }

        return MobileKeysDialogAttributes(title, message, leftButtonLabel, leftButtonAction, rightButtonLabel, rightButtonAction, animation, canShowDialog)
    }

    // Returns null for INITIALIZING, READY_TO_UNLOCK, DIAGNOSING and every other unlisted status,
    // so the dialog message can be null.
    private fun getMessage(context: Context, status: MobileKeysStatus): String?
    {
        return when (status) {
            MobileKeysStatus.ERROR_BLUETOOTH -> context.getString(R.string.mk_error_bluetooth)
            MobileKeysStatus.ERROR_LOCATION -> context.getString(R.string.mk_error_location)
            // The provider reports ERROR_PERMISSIONS when both Bluetooth and location are off, so
            // both short error texts are shown, separated by a blank line.
            MobileKeysStatus.ERROR_PERMISSIONS -> getLocalizableString(R.string.mk_error_bluetooth_simple) + "\n\n" + getLocalizableString(R.string.mk_error_location_simple)
            MobileKeysStatus.NO_MOBILE_KEYS -> context.getString(R.string.mk_no_mobile_keys)
            MobileKeysStatus.ERROR -> context.getString(R.string.mk_error)
            else -> null
        }
    }
}

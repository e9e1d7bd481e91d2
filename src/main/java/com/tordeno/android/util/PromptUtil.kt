package com.tordeno.android.util

import android.content.Context
import android.graphics.Color
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.tordeno.android.golfer.DialogView
import com.tordeno.android.golfer.R

/**
 * Builds DialogView prompts, and each one is shown only when the context is a FragmentActivity.
 */
object PromptUtil {

    /**
     * Displays an error prompt
     * @param context  The Context
     * @param message The message to consider
     * @param buttonTitle The Negative button title
     * @param action The Runnable to run if the Negative button is pressed
     */
    @JvmStatic
    fun showErrorPrompt(context: Context, message: String, buttonTitle: String, action: Runnable?) {

        val title = context.getString(R.string.prompt_error_header)

        // There is no positive button; buttonTitle labels the negative button, which runs action.
        showAlertDialog(context, title, message, null, null, buttonTitle, action)
    }

    /**
     * Shows a Alert Prompt witch only contains a message and a positive button.
     * @param context The Context
     * @param title The Title to display if any
     * @param message The message to consider
     * @param buttonTitle The Positive button title
     * @param onButtonPress The Runnable to run if the Positive button is pressed
     */
    @JvmStatic
    fun showSimpleAlertPrompt(
        context: Context,
        title: String,
        message: String,
        buttonTitle: String,
        onButtonPress: (() -> Unit)?
    ) {
        // A null negative title gives a dialog with a single button.
        val dialog = DialogView.newInstance(title, message, buttonTitle, null)
        // Without a callback, no click listener is set.
        if(onButtonPress != null) {
            dialog.setOnPositiveButtonClickListener { onButtonPress.invoke() }
        }

        showPrompt(context, dialog)
    }

    /**
     * Displays an prompt in the given context with the specified parameters
     * @param context The Context
     * @param title The Title of the dialog
     * @param message The message to consider for the dialog
     * @param positiveButtonTitle The Title for the positive button
     * @param onPositiveButtonPress The Runnable to run if the Positive button was pressed
     * @param negativeButtonTitle The Title for the negative button
     * @param onNegativeButtonPress The Runnable to run if the Negative button was pressed
     */
    @JvmStatic
    fun showAlertPrompt(
        context: Context,
        title: String,
        message: String,
        positiveButtonTitle: String = getLocalizableString(R.string.prompt_confirm_button),
        onPositiveButtonPress: (() -> Unit)? = null,
        negativeButtonTitle: String = getLocalizableString(R.string.prompt_cancel_button),
        onNegativeButtonPress: (() -> Unit)? = null
    ) {
        // The default arguments supply both button titles, so callers get two buttons unless they
        // pass their own.
        val dialog = DialogView.newInstance(title, message, positiveButtonTitle, negativeButtonTitle)
        if (onPositiveButtonPress != null) {
            dialog.setOnPositiveButtonClickListener { onPositiveButtonPress.invoke() }
        }

        if (onNegativeButtonPress != null) {
            dialog.setOnNegativeButtonClickListener { onNegativeButtonPress.invoke() }
        }
        showPrompt(context, dialog)
    }

    /**
     * This is the most flexible variant, with an optional switch, positive button colour and
     * dismiss callback. Null titles are passed straight to DialogView.
     */
    @JvmStatic
    fun showAlertDialog(
        context: Context,
        title: String?,
        message: String?,
        positiveButtonTitle: String?,
        positiveRunnable: Runnable?,
        negativeButtonTitle: String?,
        negativeRunnable: Runnable? = null,
        onDismissRunnable: Runnable? = null,
        positiveButtonColor: Int = Color.BLACK,
        switchTitle: String? = null,
        forceSwitch: Boolean = false,
        onSwitchToggledRunnable: Runnable? = null
    ) {

        val dialog = DialogView.newInstance(
            title,
            message,
            positiveButtonTitle,
            negativeButtonTitle,
            switchTitle,
            forceSwitch,
            positiveButtonColor
        )

        // A listener is attached only for each runnable that is not null.
        if (positiveRunnable != null) dialog.setOnPositiveButtonClickListener { positiveRunnable.run() }
        if (negativeRunnable != null) dialog.setOnNegativeButtonClickListener { negativeRunnable.run() }
        if (onDismissRunnable != null) dialog.setOnDismissListener { onDismissRunnable.run() }

        showPrompt(context, dialog)
    }

    /**
     * Shows the given Dialog to the parent Activity
     * @param context The Context which to use
     * @param dialog The Dialog to show
     */
    private fun showPrompt(context: Context, dialog: DialogView) {

        // Dialogs need a FragmentManager, so for any other context the prompt is only logged and
        // none of its callbacks run.
        if (context is FragmentActivity) {
            // Every prompt is shown under the same tag.
            dialog.show(context.supportFragmentManager, "dialog_view")
        } else {
            Log.e(
                "javaClass",
                "Can not show prompt. The parent activity is not a sub-class of FragmentActivity"
            )
        }
    }
}

package com.tordeno.android.util

import android.content.Context
import android.widget.Toast

import com.google.gson.Gson
import com.tordeno.android.golfer.R
import com.tordeno.android.golfer.payments.models.PaymentConfirmationTotal

import okhttp3.ResponseBody

object PaymentUtil {

    /**
     * Gets the formatted confirmation totals message to display to the Golfer
     * @param context The Application Context
     * @param message The Message returned from the Server
     * @param total The Total amount
     * @return The Formatted string
     */
    @JvmStatic
    fun getFormattedConfirmationTotalsMessage(context: Context, message: String?, total: Double): String {

        // Only null falls back to the default confirmation text; an empty message is used as is.
        var confirmMessage = message
        if (confirmMessage == null) {
            confirmMessage = context.getString(R.string.payment_default_confirmation_message)
        }

        // The server or default message comes first, then the total after CurrencyUtil has
        // converted it.
        return (
            context.getString(
                R.string.payment_confirmation_total_message,
                confirmMessage,
                CurrencyUtil.convertToCurrency(total)
            )
        )
    }

    /**
     * Shows a Confirmation prompt that has the totals message and
     * calls the onConfirm runnable if the Golfer clicks the positive button
     * @param context The Application Context
     * @param message The message to display
     * @param total The total amount to pay
     * @param onConfirm The runnable to run if the Golfer agrees to the Confirmation
     */
    @JvmStatic
    fun showPaymentConfirmationPrompt(
        context: Context,
        message: String?,
        total: Double,
        onConfirm: Runnable?
    ) {

        // The dialog shows exactly the text getFormattedConfirmationTotalsMessage builds, so both
        // always match.
        val confirmMessage = getFormattedConfirmationTotalsMessage(context, message, total)

        // Only onConfirm is supplied; the remaining callback arguments are null.
        Common.showAlertDialog(
            context,
            context.getString(R.string.prompt_confirm_header),
            confirmMessage,
            context.getString(R.string.prompt_confirm_button),
            context.getString(R.string.prompt_back_button),
            onConfirm,
            null,
            null
        )
    }

    /**
     * Shows a Toast with the message provided or the generic payment error message
     * @param context The Application Context
     * @param message The message to display
     */
    @JvmStatic
    fun showPaymentErrorToast(context: Context, message: String?) {
        // Only null falls back to the generic payment error; empty text is shown unchanged.
        var errorMessage = message
        if (errorMessage == null) {
            errorMessage = context.getString(R.string.payment_error_message)
        }
        Toast.makeText(
            context,
            errorMessage,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Gets the error message from our given Response
     * @param context The Application Context
     * @param responseBody The response body
     * @return The error message or if none found a default generic message
     */
    @JvmStatic
    fun getErrorMessageFromError(context: Context, responseBody: ResponseBody?): String {
        try {
            // An OkHttp body can be read only once, so after this call the caller cannot read the
            // same body again.
            val bodyString = responseBody?.string()
            if (Common.isStringValid(bodyString)) {
                // The error body is parsed with the confirmation total model, and only its
                // errorMessage is used.
                val errorTotals = Gson().fromJson(bodyString, PaymentConfirmationTotal::class.java)
                return errorTotals.errorMessage ?: context.getString(R.string.payment_error_message)
            } else {
                return context.getString(R.string.payment_error_message)
            }
        } catch (error: Exception) {

            // Any failure while reading or parsing the body returns the generic message instead of
            // throwing.
            return context.getString(R.string.payment_error_message)
        }
    }
}

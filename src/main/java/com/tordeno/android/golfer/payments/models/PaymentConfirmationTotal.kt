/*
 * Holds a payment confirmation's total amount together with an optional error message.
 */
package com.tordeno.android.golfer.payments.models

data class PaymentConfirmationTotal(
    val total: Double,
    val errorMessage : String?
)

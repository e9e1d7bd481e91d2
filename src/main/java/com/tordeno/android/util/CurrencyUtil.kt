/*
 * Formats amounts as currency text for the locale that Common.getCurrencyLocale gives, building a
 * fresh NumberFormat each call.
 */
package com.tordeno.android.util

import java.text.NumberFormat

object CurrencyUtil {
    @JvmStatic
    fun getCurrencyFormatter(): NumberFormat {
        return NumberFormat.getCurrencyInstance(Common.getCurrencyLocale())
    }

    @JvmStatic
    fun convertToCurrency(value: Double): String {
        // For a US locale, 12.5 formats as "$12.50".
        return getCurrencyFormatter().format(value)
    }
}

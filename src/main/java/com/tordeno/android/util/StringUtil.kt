package com.tordeno.android.util

import android.content.Context
import com.tordeno.android.application.ApplicationPS

object StringUtil {

    /**
     * Gets a localizable string from its reference id
     * @param context Application Context
     * @param id      Localizable reference id
     * @return A string value for a id
     */
    @JvmStatic
    fun getLocalizableString(context: Context, id: Int): String {
        return context.getString(id)
    }

    /**
     * Indicates if the given string value is valid or not
     * @param string The String value to consider
     * @return True if the given string is valid, or false if it isn't
     */
    @JvmStatic
    fun isStringValid(string: String?): Boolean {

        // A null string is never valid.
        if (string != null) {
            // Valid when something other than whitespace or control characters remains
            return string.trim { it <= ' ' }.isNotEmpty()
        }

        return false
    }

    /**
     * Adds a * character to the given string
     * @param string The String to consider
     * @param required takes in a boolean which indicates whether the String should be
     * appended with a star or not.
     * @return The Appended String
     */
    @JvmStatic
    fun isRequired(string: String, required: Boolean): String {
        // For example "Name" with required true gives "Name *".
        return when(required) {
            true -> "$string *"
            false -> string
        }
    }
    /**
     * Strips the quotes from the beginning and end of the string
     * @param string The String to consider
     * @return The String with Quotes stripped or not
     */
    @JvmStatic
    fun stripQuotes(string: String): String {
        // first() throws NoSuchElementException when the string is empty.
        return when (string.first() == '"' && string.last() == '"') {
            // trim removes every leading and trailing quote, not just one pair, so ""a"" becomes a
            // and a single " becomes an empty string.
            true -> string.trim('"')
            false -> string
        }
    }
}

fun getLocalizableString(id: Int): String = ApplicationPS.getInstance().getString(id)

fun isStringValid(string: String?): Boolean {
    return StringUtil.isStringValid(string)
}

@JvmName("isStringValidReceiver")
fun String?.isStringValid(): Boolean = isStringValid(this)

fun getNonNullString(string: String?): String {
    // Any input that StringUtil.isStringValid rejects becomes the empty string.
    return if (isStringValid(string)) string!! else ""
}

fun getValidString(string: String?, defaultString: String): String {
    return if (isStringValid(string)) string!! else defaultString
}

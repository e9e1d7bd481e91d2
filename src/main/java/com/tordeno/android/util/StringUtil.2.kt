package com.tordeno.android.util

import com.tordeno.android.application.ApplicationPS

fun getLocalizableString(id: Int): String = ApplicationPS.getInstance().getString(id)

fun isStringValid(string: String?): Boolean {
    return StringUtil.isStringValid(string)
}

fun getNonNullString(string: String?): String {
    // Any input that StringUtil.isStringValid rejects becomes the empty string.
    return if (isStringValid(string)) string!! else ""
}

fun getValidString(string: String?, defaultString: String): String {
    return if (isStringValid(string)) string!! else defaultString
}

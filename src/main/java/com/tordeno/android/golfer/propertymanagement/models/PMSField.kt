package com.tordeno.android.golfer.propertymanagement.models

import android.content.Context
import android.text.InputType
import com.google.gson.annotations.SerializedName
import com.tordeno.android.golfer.R
import com.tordeno.android.util.isStringValid

/**
 * One detail that the property-management system asks of a guest claiming a reservation; the
 * guest's answer is kept in fieldValue.
 */
class PMSField {

    enum class PMSFieldType {
        @SerializedName("first_name") FIRST_NAME,
        @SerializedName("last_name") LAST_NAME,
        @SerializedName("email") EMAIL,
        @SerializedName("phone") PHONE,
        @SerializedName("password") PASSWORD,
        @SerializedName("other") OTHER
    }

    @SerializedName("type")
    var type: PMSFieldType? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("required")
    var required: Boolean? = null

    @SerializedName("value")
    var fieldValue: String? = null

    /** The server's title, or the app's name of the field's type. */
    fun getFieldTitle(context: Context): String {
        if (title.isStringValid()) return title!!
        return context.getString(when (type) {
            PMSFieldType.FIRST_NAME -> R.string.hint_first_name
            PMSFieldType.LAST_NAME -> R.string.hint_last_name
            PMSFieldType.EMAIL -> R.string.email
            PMSFieldType.PHONE -> R.string.hint_phone
            PMSFieldType.PASSWORD -> R.string.login_password_hint
            else -> R.string.pms_field_other
        })
    }

    /** The keyboard and masking (InputType) that suit the field. */
    val editFieldType: Int
        get() = when (type) {
            PMSFieldType.FIRST_NAME, PMSFieldType.LAST_NAME -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            PMSFieldType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            PMSFieldType.PHONE -> InputType.TYPE_CLASS_PHONE
            PMSFieldType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> InputType.TYPE_CLASS_TEXT
        }
}

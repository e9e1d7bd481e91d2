package com.sendbird.android.message

/** The type of input for FormField. */
public enum class FormFieldInputType(public val value: String) {
    /** Plain text */
    TEXT("text"),

    /** Phone number */
    PHONE("phone"),

    /** Email address */
    EMAIL("email"),

    /** Password */
    PASSWORD("password");

    public companion object {
        /** Returns the input type from its value, or [TEXT] if it's unknown. */
        public fun from(inputType: String?): FormFieldInputType {
            // Matching ignores case, so "EMAIL" gives EMAIL. Null or unknown values fall back to
            // TEXT.
            return values().firstOrNull { it.value.equals(inputType, ignoreCase = true) } ?: TEXT
        }
    }
}

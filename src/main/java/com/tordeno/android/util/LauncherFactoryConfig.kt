package com.tordeno.android.util

/**
 * Parses [input] as [T] (Int or Boolean), returning [default] when it is missing or can't be parsed
 */
inline fun <reified T : Any> safeVal(input: String?, default: T): T {
    // The reified type chooses the parser. Any type other than Int or Boolean always returns
    // default.
    val parser: ((String) -> T)? = when (T::class) {
        Int::class -> { value: String -> value.toInt() as T }
        Boolean::class -> { value: String -> value.toBoolean() as T }
        else -> null
    }
    if (input == null || parser == null) return default
    return try {
        parser(input)
    } catch (e: NumberFormatException) {
        default
    }
}

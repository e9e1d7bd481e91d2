package com.tordeno.android.util

import android.content.Context
import android.content.SharedPreferences

import com.tordeno.android.application.ApplicationPS

/**
 * Gets a string value from the Shared Preferences based on the given key
 * @param key The key identifier
 * @return The String store in memory as the given key
 */
fun stringFromPreferences(key: String): String? {

    val preferences = getPreferences()
    // Returns null when the key was never stored or has been removed.
    return preferences.getString(key, null)
}

/**
 * Stores a string into the Shared Preferences based on the given key
 * @param key The id which to use
 * @param value The String to store
 */
fun storeStringIntoPreferences(key: String, value: String) {

    val editor = getPreferences().edit()
    editor.putString(key, value)
    // apply changes memory at once and writes to disk in the background, so an immediate read
    // already sees the new value.
    editor.apply()
}

/**
 * Removes the value associated with the given key
 * @param key The key to consider
 */
fun removeFromPreferences(key: String) {
    val defaults = getPreferences()
    defaults.edit().remove(key).apply()
}

/**
 * Gets the Shared Preferences
 * @return The Shared Preferences
 */
fun getPreferences(): SharedPreferences {

    // Every helper here uses this one private file, so all keys share a single namespace.
    return ApplicationPS.getInstance().getSharedPreferences("mypreferences", Context.MODE_PRIVATE)
}

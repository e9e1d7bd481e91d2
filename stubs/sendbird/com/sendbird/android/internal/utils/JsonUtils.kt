package com.sendbird.android.internal.utils

import com.sendbird.android.shadow.com.google.gson.JsonObject

/** Stand-in for the Sendbird chat SDK: adds the property only when value isn't null. */
fun JsonObject.addIfNonNull(key: String, value: String?) {
    if (value != null) addProperty(key, value)
}

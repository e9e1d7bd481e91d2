/*
 * Converts feedback to and from Gson JSON objects. toJson writes the id, the rating's value and
 * the comment. create reads the same keys back through parseField and returns null when the id is
 * missing, the rating is missing, or FeedbackRating.from yields null for the rating. parseField
 * turns any read or conversion failure into null instead of throwing, so bad input never escapes
 * create as an exception.
 */
package com.sendbird.android.message

import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.utils.addIfNonNull
import com.sendbird.android.shadow.com.google.gson.JsonArray
import com.sendbird.android.shadow.com.google.gson.JsonElement
import com.sendbird.android.shadow.com.google.gson.JsonNull
import com.sendbird.android.shadow.com.google.gson.JsonObject
import com.sendbird.android.shadow.com.google.gson.JsonPrimitive
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Contains user feedback along with the user's rating.
 *
 * @property id The ID of the feedback.
 * @property rating The user's rating.
 * @property comment An optional comment provided by the user.
 */
public data class Feedback(
    val id: Long,
    val rating: FeedbackRating,
    val comment: String?
) {
    internal fun toJson(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("rating", rating.value)
        addIfNonNull("comment", comment)
    }

    internal companion object {
        internal fun create(obj: JsonObject): Feedback? {
            // A non-numeric id such as "abc" makes asLong throw, and parseField turns that into
            // null, so the whole Feedback is rejected; a numeric string such as "42" parses to 42.
            val id = obj.parseField<Long>("id") ?: return null
            val rating = obj.parseField<String>("rating")
                ?.let { FeedbackRating.from(it) }
                ?: return null
            // The comment is optional, so a missing, null or unreadable value still yields a
            // Feedback with a null comment.
            val comment = obj.parseField<String>("comment")

            return Feedback(id, rating, comment)
        }
    }
}

/** Reads [key] as [T], returning null when it is missing or can't be read as [T]. */
private inline fun <reified T> JsonObject.parseField(key: String): T? {
    // A missing key returns null without logging anything.
    if (!has(key)) return null
    return try {
        // A JSON null is not a JsonPrimitive in Gson, so "comment": null reaches the else branch
        // and yields null.
        when (get(key)) {
            is JsonPrimitive -> {
                val element: JsonElement = this[key]
                try {
                    when (T::class) {
                        Byte::class -> element.asByte as T
                        Short::class -> element.asShort as T
                        Int::class -> element.asInt as T
                        Long::class -> element.asLong as T
                        Float::class -> element.asFloat as T
                        Double::class -> element.asDouble as T
                        BigDecimal::class -> element.asBigDecimal as T
                        BigInteger::class -> element.asBigInteger as T
                        Char::class -> element.asCharacter as T
                        String::class -> element.asString as T
                        Boolean::class -> element.asBoolean as T
                        JsonObject::class -> element.asJsonObject as T
                        JsonPrimitive::class -> element.asJsonPrimitive as T
                        JsonArray::class -> element.asJsonArray as T
                        JsonNull::class -> element.asJsonNull as T
                        JsonElement::class -> element as T
                        else -> null
                    }
                } catch (e: Exception) {
                    if (element !is JsonNull) {
                        // Records the requested type and the actual value when a primitive can't
                        // be converted.
                        Logger.dev("Json parse expected : ${T::class.java.simpleName}, actual: $element")
                    }
                    null
                }
            }
            is JsonObject -> this[key] as T
            is JsonArray -> this[key] as T
            else -> null
        }
    } catch (e: Exception) {
        // Catches failed casts outside the inner block, such as an object value read as Long,
        // which throws ClassCastException here.
        Logger.d(e)
        null
    }
}

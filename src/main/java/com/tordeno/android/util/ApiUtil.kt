/*
 * Pulls a user-facing error message out of API error bodies, falling back to string resources.
 */
package com.tordeno.android.util

import android.content.Context
import com.google.gson.Gson
import com.tordeno.android.BaseApiResponse
import com.tordeno.android.golfer.R
import retrofit2.Response
import java.io.IOException

object ApiUtil {

    @JvmStatic
    fun getErrorFromBaseApiResponse(context: Context, errorJsonString: String?): String {
        // A null, unparsable or message-less body all yield the default: for null input Gson
        // returns null, and reading errorMessage from that throws into the catch.
        return try {
            Gson().fromJson(errorJsonString, BaseApiResponse::class.java).errorMessage
                ?: context.getString(R.string.default_error_msg)
        } catch (e: Exception) {
            context.getString(R.string.default_error_msg)
        }
    }

    /** The club's message in a refused call's error body (the default error string without one). */
    @JvmStatic
    fun getErrorFromResponse(context: Context, response: Response<*>): String {
        // A failed body read counts as no body.
        val error = try { response.errorBody()?.string() } catch (e: IOException) { null }
        return getErrorFromBaseApiResponse(context, error)
    }

    @JvmStatic
    fun getDefaultErrorMessage(context: Context): String {
        return StringUtil.getLocalizableString(context, R.string.api_default_error_message)
    }
}

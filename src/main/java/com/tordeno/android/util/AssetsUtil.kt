/*
 * Reads text files bundled in the app's assets and optionally parses them with Gson, returning
 * null instead of throwing when either step fails.
 */
package com.tordeno.android.util

import android.content.Context
import com.google.gson.Gson

object AssetsUtil {
    fun getJsonFromAssets(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * reified T lets T::class.java be taken at run time, which requires the function to be inline.
     */
    inline fun <reified T> getObjectFromJsonAsset(context: Context, fileName: String): T? {
        return try {
            val jsonMessage = getJsonFromAssets(context, fileName)
            if (jsonMessage != null) {
                Gson().fromJson(jsonMessage, T::class.java)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

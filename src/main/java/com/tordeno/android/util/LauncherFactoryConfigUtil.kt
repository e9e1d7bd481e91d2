/*
 * Collects its arguments, nulls included, into a new mutable ArrayList.
 */
package com.tordeno.android.util

object LauncherFactoryConfigUtil {
    @JvmStatic
    fun constructConfigArrayList(vararg args: Any?): ArrayList<Any?> {
        return ArrayList(listOf(*args))
    }
}

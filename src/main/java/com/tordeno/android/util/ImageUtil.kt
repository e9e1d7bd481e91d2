package com.tordeno.android.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

object ImageUtil {

    /**
     * Used to convert a base64 encoded string to a bitmap
     * @param string Base64 Encoded String
     * @return Bitmap Decoded
     */
    @JvmStatic
    fun getBitmapFromBase64(string: String) : Bitmap? {
        // Malformed Base64 throws IllegalArgumentException. Empty input, or bytes that are not an
        // image, give null.
        return Base64.decode(string, Base64.DEFAULT)?.let {
            if (it.isNotEmpty()) BitmapFactory.decodeByteArray(it, 0, it.size)
            else null
        }
    }
}

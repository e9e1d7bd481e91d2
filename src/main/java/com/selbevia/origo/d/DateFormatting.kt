/*
 * Formats a Date with a SimpleDateFormat whose pattern text is built at run time by the private
 * decrypt, which shifts, rotates and optionally reverses characters and returns the result through
 * a one-slot array. decrypt keeps its loop index and current character in static fields of another
 * class and holds a lock on one of that class's fields, so two concurrent calls run one after the
 * other.
 */
package com.selbevia.origo.d

import android.graphics.ImageFormat
import android.view.KeyEvent
import android.view.View

import com.d.e.OrigoKeysApiFacade

import java.text.SimpleDateFormat
import java.util.Date

/**
 * decrypt adds offset to each character and then subtracts this value, so every decoded char is
 * shifted by offset - 110.
 */
private var sequence: Int = 110
private var rotation: Int = 1
private var state: Int = 0

object valueOf {
    @JvmStatic
    fun values(date: Date): String {
        val strings1 = arrayOfNulls<Any?>(1)
        decrypt(
            12 - View.resolveSize(0, 0),
            "",
            KeyEvent.getModifierMetaStateMask().toByte() + 202,
            17 - ImageFormat.getBitsPerPixel(0),
            reverse = true,
            out = strings1,
        )
        val pattern = (strings1[0] as String).intern()
        val format1 = SimpleDateFormat(pattern)
        val format = format1.format(date)
        // call counter; an odd sum fails
        val next = rotation + 55
        // rotation is not written in this file, so with its start value of 1 the sum is 56. state
        // becomes 56, and since 56 is even the formatted text is returned.
        state = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        return format
    }
}

/**
 * Decodes a string by shifting each character, rotating the result left by [shift]
 * and optionally reversing it; the result goes to out[0].
 */
private fun decrypt(shift: Int, value: String, offset: Int, len: Int, reverse: Boolean, out: Array<Any?>) {
    val s = value.toCharArray()
    val alg = synchronized(OrigoKeysApiFacade.verifiedBleOpeningTypes) {
        var alg: CharArray = CharArray(len)
        OrigoKeysApiFacade.OrigoDeviceEligibilityCallback = 0
        while (OrigoKeysApiFacade.OrigoDeviceEligibilityCallback < len) {
            OrigoKeysApiFacade.valueOf = s[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback]
            alg[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] = (
                OrigoKeysApiFacade.valueOf.code + offset
                ).toChar()
            alg[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] -= sequence
            OrigoKeysApiFacade.OrigoDeviceEligibilityCallback++
        }
        // Rotates left by shift. With len 5 and shift 2, "abcde" is copied whole to var5.
        // var5[0..2) goes to the tail and var5[2..5) to the head, giving "cdeab", and reverse then
        // turns that into "baedc". shift must not exceed len, or the copy indexes go negative.
        if (shift > 0) {
            OrigoKeysApiFacade.recommendedRssiSensitivity = shift
            val var5 = CharArray(len)
            System.arraycopy(alg, 0, var5, 0, len)
            System.arraycopy(var5, 0, alg, len - OrigoKeysApiFacade.recommendedRssiSensitivity, OrigoKeysApiFacade.recommendedRssiSensitivity)
            System.arraycopy(var5, OrigoKeysApiFacade.recommendedRssiSensitivity, alg, 0, len - OrigoKeysApiFacade.recommendedRssiSensitivity)
        }
        if (reverse) {
            val reversed = CharArray(len)
            OrigoKeysApiFacade.OrigoDeviceEligibilityCallback = 0
            while (OrigoKeysApiFacade.OrigoDeviceEligibilityCallback < len) {
                reversed[OrigoKeysApiFacade.OrigoDeviceEligibilityCallback] =
                    alg[len - OrigoKeysApiFacade.OrigoDeviceEligibilityCallback - 1]
                OrigoKeysApiFacade.OrigoDeviceEligibilityCallback++
            }
            alg = reversed
        }
        alg
    }
    out[0] = alg.joinToString("")
}

/*
 * Runs device integrity checks for debugger, emulator, hook and root detection, each wrapping one
 * external call and turning its integer result into a Boolean or a callback. The debugger and
 * emulator checks treat any result other than 1 as detection, so a caught link error leaves the
 * default of -1 and also counts as detected. The hook check does the reverse and reports detection
 * only when its call returns 1. Root detection is reported through RootDetectionCallback instead
 * of a return value, and log messages are rebuilt at run time by decodeString under a shared lock.
 */
package com.selbevia.origo.api.dynamicGuard

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.d.e.d.b.OrigoDeviceEligibilityCallback
import com.d.e.d.b.c
import com.d.e.d.b.e
import com.d.e.onStartUpComplete
import com.selbevia.origo.logger.OrigoLogger

import kotlin.jvm.JvmStatic

import org.slf4j.Logger

abstract class DynamicGuards {
    companion object {
        private val LOGGER: Logger = OrigoLogger.getLoggerFactory().getLogger("DynamicGuards")

        // Encoded character table and key used by decodeString
        private val cipherChars: CharArray = charArrayOf()
        private const val cipherKey: Long = -7251382929789830264L

        @JvmStatic
        fun isAppRunningOnDebuggerDevice(): Boolean {
            return isDebuggerAttached()
        }

        @JvmStatic
        fun isAppRunningOnEmulator(context: Context): Boolean {
            return checkEmulator(context)

        }

        /**
         * Returns nothing; the outcome reaches the caller only through the callback.
         */
        @JvmStatic
        fun isAppRunningOnRootedDevice(context: Context, callback: RootDetectionCallback) {
            checkRoot(context,callback)
        }

        @JvmStatic
        fun isApplicationHooked(context: Context):Boolean{
            return isHooked(context)
        }

        @JvmStatic
        fun isDebuggerAttached():Boolean{
            var debugFlag = false
            var id=-1
            try {
                id = com.d.e.d.b.valueOf.recommendedRssiSensitivity()
            } catch (e: UnsatisfiedLinkError) {
            } catch (n: NoClassDefFoundError) {
            } catch (n: ExceptionInInitializerError) {
            }

            // A return of 0 gives true, 1 gives false, and a caught linkage or initializer error
            // leaves -1 and gives true.
            if (id!= 1) {
                LOGGER.debug(decodeString(Color.green(0) + 27, Color.alpha(0) + 26, (TextUtils.indexOf("", '0') + 51832).toChar()) + id)
                debugFlag = true
            }

            return debugFlag
        }
        @JvmStatic
        fun isHooked(context: Context): Boolean {
            var hookFlag = false
            var id = -1

            // hookFlag is set only after the call returns without throwing; a caught error leaves
            // -1 and the result false, while ExceptionInInitializerError is not caught here and
            // reaches the caller.
            try {
                id = c.values()
                hookFlag = true
            } catch (e: UnsatisfiedLinkError) {
            } catch (n: NoClassDefFoundError) {
            }

            // Unlike the other checks, 1 is the detected case here, and it is the only case that
            // gets logged.
            if (id != 1) {
                hookFlag = false
            } else {
                LOGGER.debug(decodeString(Color.rgb(0, 0, 0) + 16777223, 20 - Drawable.resolveOpacity(0, 0), (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()) + id)
            }
            return hookFlag
        }
        @JvmStatic
        fun checkEmulator(context: Context): Boolean {
            var emuFlag = false
            var id = -1
            try{
                id = OrigoDeviceEligibilityCallback.values(context)
            }catch(e: UnsatisfiedLinkError){
            }catch (n: NoClassDefFoundError) {
            } catch (n: ExceptionInInitializerError) {
            }

            // Same rule as isDebuggerAttached: anything but 1, including -1 after a caught error,
            // reports an emulator.
            if (id!=1) {
                LOGGER.debug(decodeString(52 - TextUtils.lastIndexOf("", '0'), Drawable.resolveOpacity(0, 0) + 31, (25363 - ExpandableListView.getPackedPositionChild(0L)).toChar()) + id)
                emuFlag = true
            }
            return emuFlag
        }
        @JvmStatic
        fun checkRoot(context: Context, rootDetectionCallback: RootDetectionCallback) {
            // The callback runs only if the lambda is invoked with two values. On
            // UnsatisfiedLinkError the error is logged and the callback is never called from here,
            // while other errors propagate.
            try {
               e.valueOf(context) { first, second ->
                   notifyRootResult(rootDetectionCallback, first, second)
               }
            }catch (error:UnsatisfiedLinkError){
                LOGGER.error(decodeString(92 - TextUtils.getCapsMode("", 0, 0), 79 - ExpandableListView.getPackedPositionGroup(0L), (View.combineMeasuredStates(0, 0) + 4756).toChar()) + error.localizedMessage)
            }
        }

        // The device counts as rooted when the two reported values differ
        @JvmStatic
        fun notifyRootResult(callback: RootDetectionCallback, first: Int, second: Int) {
            // For example, 5 and 5 give false, and 5 and 7 give true.
            callback.isRootDetected(first != second)
        }

        // Decodes a string from the encoded character table
        private fun decodeString(offset: Int, length: Int, key: Char): String {
            // The loop counter is a shared static field, not a local, so this lock keeps
            // concurrent callers from advancing each other's index.
            synchronized(onStartUpComplete.recommendedRssiSensitivity) {
                val chars = CharArray(length)
                onStartUpComplete.OrigoDeviceEligibilityCallback = 0
                while (onStartUpComplete.OrigoDeviceEligibilityCallback < length) {
                    val index = onStartUpComplete.OrigoDeviceEligibilityCallback
                    // Each output char is the table entry at index plus offset, XORed with index
                    // times cipherKey and with key, then narrowed to its low 16 bits. Offset plus
                    // length must not exceed the table size.
                    chars[index] = (cipherChars[index + offset].code.toLong() xor (index * cipherKey) xor key.code.toLong()).toInt().toChar()
                    onStartUpComplete.OrigoDeviceEligibilityCallback++
                }
                return String(chars).intern()
            }
        }
    }

    /**
     * Subclasses supply the action for this guard; the companion checks never call it.
     */
    abstract fun invokeDebuggerDetectionGuard()

    abstract fun invokeHookDetectionGuard()
}

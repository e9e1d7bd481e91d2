/*
 * Sends log messages at five levels, 0 to 4, through one gate that checks a configured minimum
 * level. When secure logging is on, the gate hands timestamped lines to the writer returned by
 * nfcVerified.verifiedBleOpeningTypes.valueOf(). A configuration must be set through
 * values(Context) or recommendedRssiSensitivity(values?) before any log call, or writeLog throws
 * IllegalStateException. The secureLogging flag is shared by every path:
 * verifiedBleOpeningTypes(Boolean) toggles it, logging refreshes it from the configuration, and
 * shared preferences save and load it. Literal strings, such as file suffixes, preference names
 * and error texts, come from two private decoders that return their result through a one-element
 * array.
 */
package com.selbevia.origo.api.logger

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.d.e.isEndpointSetUpComplete
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * As an object, its fields are process-wide, so every caller shares one secureLogging flag, one
 * config and one prefs-check timestamp.
 */
object OrigoLogger {

    // Tables and switches of the string decoders
    private val decodeFromChars = true
    /**
     * decodeString indexes this table with each input value shifted by the offset, and subtracts
     * cipherShift from the looked-up char to get one output char.
     */
    private val cipherTable = charArrayOf()
    /**
     * decodeString checks this switch before decodeFromChars, so the byte path wins whenever it is
     * true.
     */
    private val decodeFromBytes = true
    private val cipherShift = 135
    /**
     * decodeBlocks clones this array on every call. The copy is what goes to
     * isEndpointSetUpComplete.recommendedRssiSensitivity, and it supplies the round keys key[0] to
     * key[17].
     */
    private val blockKey = intArrayOf()

    /**
     * Decoded once at initialization and interned. It is the boolean key used both to save and to
     * load secureLogging in shared preferences.
     */
    private val prefKey: String

    /**
     * Volatile so that the background thread started when logging is switched off, and writeLog on
     * any thread, see the latest value.
     */
    @Volatile
    private var secureLogging = false

    /**
     * Stays null until one of the two setters runs. While it is null, checkInitialized throws.
     */
    @Volatile
    private var config: values? = null

    /**
     * Holds the wall-clock milliseconds of the last re-read of the configured switch. Because it
     * starts at 0, the first log call always re-reads, since now minus 0 exceeds 2000.
     */
    private var lastPrefsCheck: Long = 0

    init {
        val out = arrayOfNulls<Any>(1)
        // The init block runs on first access to the object, so prefKey is ready before any method
        // uses it.
        decodeString("", null, null, 128 - AudioTrack.getMaxVolume().compareTo(0.0f), out)
        prefKey = (out[0] as String).intern()
    }

    /**
     * Returns at once when the value is unchanged, so the repeated calls from writeLog cost
     * nothing unless the configured switch flipped. Switching off passes a file under the
     * configured filesDir to onStartUpComplete.valueOf and starts a delayed thread. Switching on
     * loads or creates a key, hands it to the writer, then passes a different file to
     * onStartUpComplete.valueOf.
     */
    @JvmStatic
    fun verifiedBleOpeningTypes(enabled: Boolean) {
        if (secureLogging == enabled) {
            return
        }
        // The flag is set before the branch work, so writeLog callers and the delayed thread
        // already see the new state while files are being handled.
        secureLogging = enabled
        if (!secureLogging) {
            val filesPath = config?.OrigoDeviceEligibilityCallback()?.verifiedBleOpeningTypes()?.filesDir?.absolutePath
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), SystemClock.uptimeMillis().compareTo(0L) + 17, out)
            onStartUpComplete.valueOf(File(filesPath + (out[0] as String).intern()))
            // Each switch-off starts its own thread, and this call returns without waiting for its
            // two-minute sleep.
            Thread { recreatePlainLogLater() }.start()
        } else {
            val keyOut = arrayOfNulls<Any>(1)
            decodeString("", null, null, KeyEvent.getDeadChar(0, 0) + 127, keyOut)
            var key = OrigoSecuredDataStorage.verifiedBleOpeningTypes((keyOut[0] as String).intern())
            // A null value and an empty value both lead to a new key.
            if (key == null || key.isEmpty()) {
                // no stored key yet: create one and keep it in the secured storage
                key = com.selbevia.origo.api.sds.values.OrigoDeviceEligibilityCallback()
                val storeOut = arrayOfNulls<Any>(1)
                decodeString("", null, null, 127 - Color.blue(0), storeOut)
                // The new key is stored so that a later enable reads it back here instead of
                // creating another.
                OrigoSecuredDataStorage.recommendedRssiSensitivity((storeOut[0] as String).intern(), key)
            }
            // Reached only when creating the key also gave null; the decoded text becomes the
            // exception message.
            if (key == null) {
                val out = arrayOfNulls<Any>(1)
                decodeBlocks(intArrayOf(), 29 - ExpandableListView.getPackedPositionType(0L), out)
                throw IllegalStateException((out[0] as String).intern())
            }
            // The writer gets the key before the file call below.
            nfcVerified.verifiedBleOpeningTypes.valueOf().recommendedRssiSensitivity(key)
            val filesPath = config?.OrigoDeviceEligibilityCallback()?.verifiedBleOpeningTypes()?.filesDir?.absolutePath
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 21 - SystemClock.elapsedRealtime().compareTo(0L), out)
            onStartUpComplete.valueOf(File(filesPath + (out[0] as String).intern()))
        }
        // Set again at the end; if another thread changed the flag during this call, this write
        // replaces that change.
        secureLogging = enabled
    }

    // Waits two minutes and switches back to the plain log file if secure logging is still off
    @JvmStatic
    fun recreatePlainLogLater() {
        // Because the flag is checked only after the sleep, a re-enable within the two minutes
        // stops the file call.
        Thread.sleep(120000L)
        if (!secureLogging) {
            val filesPath = config?.OrigoDeviceEligibilityCallback()?.verifiedBleOpeningTypes()?.filesDir?.absolutePath
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), (ViewConfiguration.getJumpTapTimeout() shr 16) + 20, out)
            onStartUpComplete.valueOf(File(filesPath + (out[0] as String).intern()))
        }
    }

    /**
     * One of the two ways to satisfy checkInitialized: the configuration is derived from the given
     * context and then stored.
     */
    @JvmStatic
    fun values(context: Context) {
        recommendedRssiSensitivity(values.recommendedRssiSensitivity(context).getOrigoScanConfiguration())
    }

    /**
     * Stores whatever is given without checks. Passing null makes later log calls throw again.
     */
    @JvmStatic
    fun recommendedRssiSensitivity(newConfig: values?) {
        config = newConfig
    }

    @JvmStatic
    fun valueOf(): Boolean {
        return secureLogging
    }

    /**
     * Each level has a message-plus-throwable form and a format-plus-args form. Level 0 uses this
     * method and valueOf(format); level 1 uses verifiedBleOpeningTypes(message) and
     * values(format); level 2 uses both recommendedRssiSensitivity forms; level 3 uses
     * valueOf(message) and OrigoDeviceEligibilityCallback(format); level 4 uses
     * verifiedBleOpeningTypes(format) and values(message).
     */
    @JvmStatic
    fun OrigoDeviceEligibilityCallback(endpoint: endpointNotPersonalized?, message: String?, throwable: Throwable?) {
        val builder = StringBuilder(onStartUpComplete.recommendedRssiSensitivity(message))
        if (throwable != null) {
            // The stack trace is appended right after the message text, with no separator added
            // here.
            builder.append(Log.getStackTraceString(throwable))
        }
        writeLog(0, endpoint, builder.toString())
    }

    /**
     * Level 0 with format arguments, formatted by onStartUpComplete.recommendedRssiSensitivity
     * before writing.
     */
    @JvmStatic
    fun valueOf(endpoint: endpointNotPersonalized?, format: String?, vararg args: Any?) {
        val message = onStartUpComplete.recommendedRssiSensitivity(format, *args)
        writeLog(0, endpoint, message)
    }

    /**
     * Level 1 with an optional throwable.
     */
    @JvmStatic
    fun verifiedBleOpeningTypes(endpoint: endpointNotPersonalized?, message: String?, throwable: Throwable?) {
        val builder = StringBuilder(onStartUpComplete.recommendedRssiSensitivity(message))
        if (throwable != null) {
            builder.append(Log.getStackTraceString(throwable))
        }
        writeLog(1, endpoint, builder.toString())
    }

    /**
     * Level 1 with format arguments.
     */
    @JvmStatic
    fun values(endpoint: endpointNotPersonalized?, format: String?, vararg args: Any?) {
        writeLog(1, endpoint, onStartUpComplete.recommendedRssiSensitivity(format, *args))
    }

    /**
     * Level 2 with an optional throwable. A Throwable as the third argument selects this form over
     * the vararg one, because a non-vararg match takes precedence.
     */
    @JvmStatic
    fun recommendedRssiSensitivity(endpoint: endpointNotPersonalized?, message: String?, throwable: Throwable?) {
        val builder = StringBuilder(onStartUpComplete.recommendedRssiSensitivity(message))
        if (throwable != null) {
            builder.append(Log.getStackTraceString(throwable))
        }
        writeLog(2, endpoint, builder.toString())
    }

    /**
     * Level 2 with format arguments.
     */
    @JvmStatic
    fun recommendedRssiSensitivity(endpoint: endpointNotPersonalized?, format: String?, vararg args: Any?) {
        writeLog(2, endpoint, onStartUpComplete.recommendedRssiSensitivity(format, *args))
    }

    /**
     * Level 3 with an optional throwable.
     */
    @JvmStatic
    fun valueOf(endpoint: endpointNotPersonalized?, message: String?, throwable: Throwable?) {
        val builder = StringBuilder(onStartUpComplete.recommendedRssiSensitivity(message))
        if (throwable != null) {
            builder.append(Log.getStackTraceString(throwable))
        }
        writeLog(3, endpoint, builder.toString())
    }

    /**
     * Level 3 with format arguments.
     */
    @JvmStatic
    fun OrigoDeviceEligibilityCallback(endpoint: endpointNotPersonalized?, format: String?, vararg args: Any?) {
        writeLog(3, endpoint, onStartUpComplete.recommendedRssiSensitivity(format, *args))
    }

    /**
     * Level 4 with format arguments.
     */
    @JvmStatic
    fun verifiedBleOpeningTypes(endpoint: endpointNotPersonalized?, format: String?, vararg args: Any?) {
        val message = onStartUpComplete.recommendedRssiSensitivity(format, *args)
        writeLog(4, endpoint, message)
    }

    /**
     * Level 4 with an optional throwable.
     */
    @JvmStatic
    fun values(endpoint: endpointNotPersonalized?, message: String?, throwable: Throwable?) {
        val builder = StringBuilder(onStartUpComplete.recommendedRssiSensitivity(message))
        if (throwable != null) {
            builder.append(Log.getStackTraceString(throwable))
        }
        writeLog(4, endpoint, builder.toString())
    }

    /**
     * The steps run in a fixed order: tag, initialization check, level filter, tag fallback, the
     * values() call, the throttled re-read, and the conditional write. For example, with a
     * configured minimum of 2, a level 1 call returns at the filter, so the re-read does not run
     * either.
     */
    private fun writeLog(level: Int, endpoint: endpointNotPersonalized?, message: String?) {
        val tag: String? = endpoint?.toString()
        checkInitialized()
        // Read once, so every later step in this call uses the same configuration object.
        val current = config!!
        if (level < current.OrigoDeviceEligibilityCallback().valueOf()) {
            return
        }
        // TextUtils.isEmpty is true for both null and "", so either case uses the configured
        // default tag.
        val logTag = if (TextUtils.isEmpty(tag)) current.OrigoDeviceEligibilityCallback().OrigoDeviceEligibilityCallback() else tag
        current.OrigoDeviceEligibilityCallback().values()

        // re-reads the stored secure logging switch at most every two seconds
        if (Calendar.getInstance().timeInMillis - lastPrefsCheck > 2000L) {
            lastPrefsCheck = Calendar.getInstance().timeInMillis
            verifiedBleOpeningTypes(current.OrigoDeviceEligibilityCallback().verifiedBleOpeningTypes())
        }

        // When either condition is false, this method does nothing further with the message.
        if (current.OrigoDeviceEligibilityCallback().supportsTwistAndGo() && secureLogging) {
            val time = System.currentTimeMillis()
            val header = current.OrigoDeviceEligibilityCallback()
                    .recommendedRssiSensitivity()!!.verifiedBleOpeningTypes(time)
            val line = current.OrigoDeviceEligibilityCallback()
                    .recommendedRssiSensitivity()!!.verifiedBleOpeningTypes(time,
                            OrigoKeysApiFacade.values.valueOf()[level], logTag, message)
            // Only level 4 sets this final writer flag.
            val isHighestLevel = level == 4
            try {
                val writer = nfcVerified.verifiedBleOpeningTypes.valueOf()
                val context = current.OrigoDeviceEligibilityCallback().verifiedBleOpeningTypes()
                current.OrigoDeviceEligibilityCallback().onStartUpComplete()
                writer.verifiedBleOpeningTypes(context, header, line,
                        current.OrigoDeviceEligibilityCallback().supportsSeamless(),
                        current.OrigoDeviceEligibilityCallback().supportsTap(),
                        current.OrigoDeviceEligibilityCallback().nfcVerified(), isHighestLevel)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every log call goes through this check, which throws with a decoded message while config is
     * null.
     */
    private fun checkInitialized() {
        if (config == null) {
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 59, out)
            throw IllegalStateException((out[0] as String).intern())
        }
    }

    /**
     * Synchronized, so only one report is built at a time. When onStartUpComplete.values() is
     * true, no report is built and an IllegalStateException is thrown.
     */
    @JvmStatic
    @Synchronized
    fun OrigoDeviceEligibilityCallback(context: Context): Log4oReport? {
        if (!onStartUpComplete.values()) {
            val writer = nfcVerified.verifiedBleOpeningTypes.valueOf()
            if (secureLogging) {
                val latch = writer.verifiedBleOpeningTypes()
                try {
                    // await returns false when the 3000 ms run out, and only then does the writer
                    // get the context.
                    if (!latch.await(3000L, TimeUnit.MILLISECONDS)) {
                        writer.OrigoDeviceEligibilityCallback(context)
                    }
                } catch (e: InterruptedException) {
                    // an interrupted wait still builds the report
                }
            }
            // Here config is used directly with !!, so with no configuration this throws
            // NullPointerException instead of the IllegalStateException from checkInitialized.
            val name = config!!.OrigoDeviceEligibilityCallback().bleVerified()
            val filesPath = config!!.OrigoDeviceEligibilityCallback().verifiedBleOpeningTypes().filesDir.toString()
            val out = arrayOfNulls<Any>(1)
            decodeBlocks(intArrayOf(), 19 - KeyEvent.getModifierMetaStateMask().toByte(), out)
            val report = onStartUpComplete.recommendedRssiSensitivity(name, filesPath + (out[0] as String).intern())
            // Called after the report is built, whether or not the latch wait happened.
            writer.recommendedRssiSensitivity()
            return report
        }
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 44, out)
        throw IllegalStateException((out[0] as String).intern())
    }

    /**
     * Saves the current flag under prefKey in private preferences. apply() returns before the
     * write is finished.
     */
    @JvmStatic
    fun valueOf(context: Context) {
        val out = arrayOfNulls<Any>(1)
        decodeString("", null, null, 127 - KeyEvent.getDeadChar(0, 0), out)
        context.getSharedPreferences((out[0] as String).intern(), Context.MODE_PRIVATE).edit()
                .putBoolean(prefKey, secureLogging).apply()
    }

    /**
     * Loads the flag under prefKey, and it becomes false when nothing is stored yet.
     */
    @JvmStatic
    fun verifiedBleOpeningTypes(context: Context) {
        val out = arrayOfNulls<Any>(1)
        decodeString("", null, null, AudioTrack.getMinVolume().compareTo(0.0f) + 127, out)
        secureLogging = context.getSharedPreferences((out[0] as String).intern(), Context.MODE_PRIVATE)
                .getBoolean(prefKey, false)
    }

    /**
     * Takes filesDir from the given context rather than from config, so it also works before a
     * configuration exists.
     */
    @JvmStatic
    fun recommendedRssiSensitivity(context: Context) {
        val filesPath = context.filesDir?.absolutePath
        val out = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(), ((Process.getThreadPriority(0) + 20) shr 6) + 20, out)
        onStartUpComplete.valueOf(File(filesPath + (out[0] as String).intern()))
    }

    // Table based string decoder; writes the result into out[0]
    private fun decodeString(byteSource: String?, charSource: String?, blocks: IntArray?, offset: Int, out: Array<Any?>) {
        val chars = charSource?.toCharArray()
        val bytes = byteSource?.toByteArray(charset(""))
        // The length and loop index live in shared fields of com.d.e.supportsTap. Without this
        // lock, two threads decoding at once would overwrite each other's index.
        val decoded = synchronized(com.d.e.supportsTap.verifiedBleOpeningTypes) {
            val table = cipherTable
            val shift = cipherShift
            if (decodeFromBytes) {
                com.d.e.supportsTap.OrigoDeviceEligibilityCallback = bytes!!.size
                val result = CharArray(com.d.e.supportsTap.OrigoDeviceEligibilityCallback)
                com.d.e.supportsTap.valueOf = 0
                while (com.d.e.supportsTap.valueOf < com.d.e.supportsTap.OrigoDeviceEligibilityCallback) {
                    result[com.d.e.supportsTap.valueOf] = table[bytes[com.d.e.supportsTap.OrigoDeviceEligibilityCallback
                            - 1 - com.d.e.supportsTap.valueOf] + offset] - shift
                    com.d.e.supportsTap.valueOf++
                }
                String(result)
            } else if (decodeFromChars) {
                com.d.e.supportsTap.OrigoDeviceEligibilityCallback = chars!!.size
                val result = CharArray(com.d.e.supportsTap.OrigoDeviceEligibilityCallback)
                com.d.e.supportsTap.valueOf = 0
                while (com.d.e.supportsTap.valueOf < com.d.e.supportsTap.OrigoDeviceEligibilityCallback) {
                    result[com.d.e.supportsTap.valueOf] = table[chars[com.d.e.supportsTap.OrigoDeviceEligibilityCallback
                            - 1 - com.d.e.supportsTap.valueOf].code - offset] - shift
                    com.d.e.supportsTap.valueOf++
                }
                String(result)
            } else {
                com.d.e.supportsTap.OrigoDeviceEligibilityCallback = blocks!!.size
                val result = CharArray(com.d.e.supportsTap.OrigoDeviceEligibilityCallback)
                com.d.e.supportsTap.valueOf = 0
                while (com.d.e.supportsTap.valueOf < com.d.e.supportsTap.OrigoDeviceEligibilityCallback) {
                    result[com.d.e.supportsTap.valueOf] = table[blocks[com.d.e.supportsTap.OrigoDeviceEligibilityCallback
                            - 1 - com.d.e.supportsTap.valueOf] - offset] - shift
                    com.d.e.supportsTap.valueOf++
                }
                String(result)
            }
        }
        out[0] = decoded
    }

    // Block cipher string decoder over pairs of ints; writes the first `length` chars into out[0]
    private fun decodeBlocks(blocks: IntArray, length: Int, out: Array<Any?>) {
        val decoded = synchronized(isEndpointSetUpComplete.valueOf) {
            val halves = CharArray(4)
            // Two chars per int: for example, 6 ints give 12 chars, and length must not exceed 12,
            // or String(result, 0, length) throws.
            val result = CharArray(blocks.size shl 1)
            val key = blockKey.clone()
            isEndpointSetUpComplete.OrigoDeviceEligibilityCallback = 0
            while (isEndpointSetUpComplete.OrigoDeviceEligibilityCallback < blocks.size) {
                // Splitting into 16-bit chars and joining them again gives back the original int
                // value.
                halves[0] = (blocks[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback] shr 16).toChar()
                halves[1] = blocks[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback].toChar()
                halves[2] = (blocks[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback + 1] shr 16).toChar()
                halves[3] = blocks[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback + 1].toChar()
                isEndpointSetUpComplete.recommendedRssiSensitivity = (halves[0].code shl 16) + halves[1].code
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = (halves[2].code shl 16) + halves[3].code
                // The same key copy is passed here before the rounds and again after them.
                isEndpointSetUpComplete.recommendedRssiSensitivity(key)
                for (round in 0 until 16) {
                    isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.recommendedRssiSensitivity xor key[round]
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = isEndpointSetUpComplete.recommendedRssiSensitivity(
                            isEndpointSetUpComplete.recommendedRssiSensitivity) xor isEndpointSetUpComplete.verifiedBleOpeningTypes_2
                    val left = isEndpointSetUpComplete.recommendedRssiSensitivity
                    isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.verifiedBleOpeningTypes_2
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = left
                }
                // This swap undoes the swap made at the end of round 16.
                val left = isEndpointSetUpComplete.recommendedRssiSensitivity
                isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.verifiedBleOpeningTypes_2
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = left
                // The right half takes key[16] and the left half takes key[17] as final XORs.
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = left xor key[16]
                isEndpointSetUpComplete.recommendedRssiSensitivity = isEndpointSetUpComplete.recommendedRssiSensitivity xor key[17]
                halves[0] = (isEndpointSetUpComplete.recommendedRssiSensitivity ushr 16).toChar()
                halves[1] = isEndpointSetUpComplete.recommendedRssiSensitivity.toChar()
                halves[2] = (isEndpointSetUpComplete.verifiedBleOpeningTypes_2 ushr 16).toChar()
                halves[3] = isEndpointSetUpComplete.verifiedBleOpeningTypes_2.toChar()
                isEndpointSetUpComplete.recommendedRssiSensitivity(key)
                // Pair index i fills chars 2i to 2i + 3; for example, i = 2 fills chars 4 to 7.
                result[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1] = halves[0]
                result[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 1] = halves[1]
                result[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 2] = halves[2]
                result[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 3] = halves[3]
                // The index steps by 2 and reads blocks[i + 1], so blocks must hold an even number
                // of ints.
                isEndpointSetUpComplete.OrigoDeviceEligibilityCallback += 2
            }
            String(result, 0, length)
        }
        out[0] = decoded
    }
}

/*
 * Turns byte arrays into text and hashes a string to lowercase hex, taking every charset and
 * digest name from two private decoders instead of literals. Each public method fills a one-slot
 * array through decrypt or transform, interns the name and passes it to Charset.forName or
 * MessageDigest.getInstance. decrypt does a digraph table lookup followed by an XOR. transform
 * runs pairs of ints through 16 Feistel-style rounds keyed by a copy of keyTable. Both keep loop
 * state in static fields of other classes under a lock on one of that class's fields, so two
 * concurrent calls to the same decoder run one after the other.
 */
package com.selbevia.origo.d

import android.graphics.Color
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.ViewConfiguration

import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.d.e.isEndpointSetUpComplete
import com.d.e.supportsTwistAndGo

import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

/**
 * The public methods set sequence and rotation from each other modulo 128, so results depend on
 * call order. Starting from 0 and 1, valueOf(String) sees 0 + 75 = 75 and returns.
 */
private var sequence: Int = 0
private var rotation: Int = 1
/**
 * This is the row width of the digraph table in decrypt. A char code splits into row code / 7 and
 * column code % 7, and alphabet is read at row * 7 + column.
 */
private var radix: Char = '\u0007'
private var alphabet: CharArray = charArrayOf()
/**
 * These are the round keys for transform. It clones this array, reads entries 0 to 15 in the
 * rounds and entries 16 and 17 at the end, so the array needs at least 18 entries.
 */
private var keyTable: IntArray = intArrayOf()

object OrigoDeviceEligibilityCallback {
    @JvmStatic
    fun valueOf(value: String): String {
        // call counter; an even sum at the end fails
        rotation = (sequence + 101) % 128
        // Any exception in this block, such as NoSuchAlgorithmException from
        // MessageDigest.getInstance, reaches the caller wrapped in a RuntimeException.
        val hexValue: String = try {
            val alg: Array<Any?> = arrayOfNulls<Any?>(1)
            transform(
                intArrayOf(),
                TextUtils.lastIndexOf("", '0') + 6,
                alg,
            )
            // The same slot is reused: alg[0] holds the charset name here, and the decrypt call
            // below overwrites it with the digest name.
            val charset: Charset = Charset.forName((alg[0] as String).intern())
            val bytes: ByteArray = value.toByteArray(charset)
            val minVolume: Float = AudioTrack.getMinVolume()
            // The key byte is 27 plus the sign of the minimum volume (-1, 0 or 1). The length is
            // the long-press timeout shifted right 16 bits plus 5, which is 5 for any timeout
            // under 65536 ms.
            decrypt(
                "",
                ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 27).toByte(),
                (ViewConfiguration.getLongPressTimeout() shr 16) + 5,
                alg,
            )
            val messageDigest: MessageDigest = MessageDigest.getInstance((alg[0] as String).intern())
            // The raw digest bytes become hex, which is lowercased with the default locale.
            val hex: String = HexUtils.toHex(messageDigest.digest(bytes))
            hex.lowercase(Locale.getDefault())
        } catch (violations: Exception) {
            throw RuntimeException(violations)
        }
        val next: Int = sequence + 75
        rotation = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return hexValue
    }

    @JvmStatic
    fun valueOf(bytes: ByteArray): String {
        val name: Array<Any?> = arrayOfNulls<Any?>(1)
        // Color.rgb(0, 0, 0) is 0xFF000000 as an Int, so the key byte is -16777216 + 16777267 =
        // 51.
        decrypt(
            "",
            (Color.rgb(0, 0, 0) + 16777267).toByte(),
            TextUtils.getOffsetAfter("", 0) + 9,
            name,
        )
        val charset: Charset = Charset.forName((name[0] as String).intern())
        val text = String(bytes, charset)
        // Sets sequence from rotation. After valueOf(String) has left rotation at 75, this sets
        // sequence to 96, and the next valueOf(String) check sees 96 + 75 = 171.
        sequence = (rotation + 21) % 128
        return text
    }

    @JvmStatic
    fun values(bytes: ByteArray): String {
        val name: Array<Any?> = arrayOfNulls<Any?>(1)
        // convertQuartSecToDecDegrees(0) is 0.0, so the sign term is 0 and transform keeps the
        // first 5 decoded chars.
        val degrees: Double = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        transform(
            intArrayOf(),
            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 5,
            name,
        )
        val charset: Charset = Charset.forName((name[0] as String).intern())
        val text = String(bytes, charset)
        rotation = (sequence + 67) % 128
        return text
    }
}

/**
 * Decodes a string scrambled with a digraph table and a fixed XOR mask.
 *
 * @param value the encoded text
 * @param key the offset subtracted from repeated pairs and a trailing odd character
 * @param len the length of the decoded string
 * @param out receives the decoded string at index 0
 */
private fun decrypt(value: String, key: Byte, len: Int, out: Array<Any?>) {
    // An odd len leaves one trailing char that cannot form a pair. That char is decoded alone by
    // subtracting key, and the pair loop stops at l = len - 1.
    val s = value.toCharArray()
    synchronized(supportsTwistAndGo.bleVerified) {
        val alphabetClone = alphabet
        val radixClone: Char = radix
        val result = CharArray(len)
        val l: Int
        if (len % 2 != 0) {
            l = len - 1
            result[l] = (s[l].code - key).toChar()
        } else {
            l = len
        }
        if (l > 1) {
            supportsTwistAndGo.valueOf = 0
            while (supportsTwistAndGo.valueOf < l) {
                supportsTwistAndGo.verifiedBleOpeningTypes = s[supportsTwistAndGo.valueOf]
                supportsTwistAndGo.recommendedRssiSensitivity = s[supportsTwistAndGo.valueOf + 1]
                if (supportsTwistAndGo.verifiedBleOpeningTypes == supportsTwistAndGo.recommendedRssiSensitivity) {
                    result[supportsTwistAndGo.valueOf] =
                        (supportsTwistAndGo.verifiedBleOpeningTypes.code - key).toChar()
                    result[supportsTwistAndGo.valueOf + 1] =
                        (supportsTwistAndGo.recommendedRssiSensitivity.code - key).toChar()
                } else {
                    // For distinct chars each code splits into row and column. With radix 7, codes
                    // 10 and 17 give row 1 column 3 and row 2 column 3.
                    supportsTwistAndGo.OrigoDeviceEligibilityCallback =
                        supportsTwistAndGo.verifiedBleOpeningTypes.code / radixClone.code
                    supportsTwistAndGo.nfcVerified =
                        supportsTwistAndGo.verifiedBleOpeningTypes.code % radixClone.code
                    supportsTwistAndGo.values =
                        supportsTwistAndGo.recommendedRssiSensitivity.code / radixClone.code
                    supportsTwistAndGo.supportsTwistAndGo =
                        supportsTwistAndGo.recommendedRssiSensitivity.code % radixClone.code
                    // When both chars share a column, each row moves back by one with wrap. Rows 1
                    // and 2 become 0 and 1, so the pair reads alphabet[3] and alphabet[10], and
                    // row 0 would wrap to 6.
                    if (supportsTwistAndGo.nfcVerified == supportsTwistAndGo.supportsTwistAndGo) {
                        supportsTwistAndGo.OrigoDeviceEligibilityCallback =
                            (supportsTwistAndGo.OrigoDeviceEligibilityCallback + radixClone.code - 1) % radixClone.code
                        supportsTwistAndGo.values =
                            (supportsTwistAndGo.values + radixClone.code - 1) % radixClone.code
                        result[supportsTwistAndGo.valueOf] =
                            alphabetClone[supportsTwistAndGo.OrigoDeviceEligibilityCallback *
                                radixClone.code + supportsTwistAndGo.nfcVerified]
                        result[supportsTwistAndGo.valueOf + 1] =
                            alphabetClone[supportsTwistAndGo.values *
                                radixClone.code + supportsTwistAndGo.supportsTwistAndGo]
                    } else if (supportsTwistAndGo.OrigoDeviceEligibilityCallback == supportsTwistAndGo.values) {
                        // When both chars share a row, each column moves back by one with wrap.
                        // Codes 8 and 10 (row 1, columns 1 and 3) read alphabet[7] and
                        // alphabet[9].
                        supportsTwistAndGo.nfcVerified =
                            (supportsTwistAndGo.nfcVerified + radixClone.code - 1) % radixClone.code
                        supportsTwistAndGo.supportsTwistAndGo =
                            (supportsTwistAndGo.supportsTwistAndGo + radixClone.code - 1) % radixClone.code
                        result[supportsTwistAndGo.valueOf] =
                            alphabetClone[supportsTwistAndGo.OrigoDeviceEligibilityCallback *
                                radixClone.code + supportsTwistAndGo.nfcVerified]
                        result[supportsTwistAndGo.valueOf + 1] =
                            alphabetClone[supportsTwistAndGo.values *
                                radixClone.code + supportsTwistAndGo.supportsTwistAndGo]
                    } else {
                        // When row and column both differ, the chars swap columns. Codes 8 and 17
                        // (row 1 column 1, row 2 column 3) read alphabet[10] and alphabet[15].
                        result[supportsTwistAndGo.valueOf] =
                            alphabetClone[supportsTwistAndGo.OrigoDeviceEligibilityCallback *
                                radixClone.code + supportsTwistAndGo.supportsTwistAndGo]
                        result[supportsTwistAndGo.valueOf + 1] =
                            alphabetClone[supportsTwistAndGo.values *
                                radixClone.code + supportsTwistAndGo.nfcVerified]
                    }
                }
                supportsTwistAndGo.valueOf += 2
            }
        }
        // The XOR runs after the table step over every position, including equal pairs and the
        // trailing odd char.
        var i: Int = 0
        while (i < len) {
            result[i] = (result[i].code xor 0x359a).toChar()
            i++
        }
        out[0] = String(result)
    }
}

/**
 * keys is read two ints at a time and must have an even length. Each pair yields four chars at
 * buffer[2 * index], so n keys give 2n chars, and the first toOffset of them become computed[0].
 */
private fun transform(keys: IntArray, toOffset: Int, computed: Array<Any?>) {
    synchronized(isEndpointSetUpComplete.valueOf) {
        val data = CharArray(4)
        val buffer = CharArray(keys.size shl 1)
        // Works on a clone, so whatever the calls below do with the table leaves keyTable
        // unchanged.
        val xorTable = keyTable.clone()
        isEndpointSetUpComplete.OrigoDeviceEligibilityCallback = 0
        while (isEndpointSetUpComplete.OrigoDeviceEligibilityCallback < keys.size) {
            // Splitting each int into high and low 16-bit chars and joining them again gives back
            // the original int. recommendedRssiSensitivity and verifiedBleOpeningTypes_2 therefore
            // start as the left and right halves of the block.
            data[0] = (keys[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback] ushr 16).toChar()
            data[1] = keys[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback].toChar()
            data[2] =
                (keys[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback + 1] ushr 16).toChar()
            data[3] = keys[isEndpointSetUpComplete.OrigoDeviceEligibilityCallback + 1].toChar()

            isEndpointSetUpComplete.recommendedRssiSensitivity = data[0].code shl 16
            isEndpointSetUpComplete.recommendedRssiSensitivity += data[1].code
            isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = data[2].code shl 16
            isEndpointSetUpComplete.verifiedBleOpeningTypes_2 += data[3].code

            isEndpointSetUpComplete.recommendedRssiSensitivity(xorTable)

            // Each round XORs the left half with round key i, XORs the right half with the
            // one-argument recommendedRssiSensitivity of the new left, and then swaps the halves.
            for (i: Int in 0 until 16) {
                isEndpointSetUpComplete.recommendedRssiSensitivity =
                    isEndpointSetUpComplete.recommendedRssiSensitivity xor xorTable[i]
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 =
                    isEndpointSetUpComplete.recommendedRssiSensitivity(isEndpointSetUpComplete.recommendedRssiSensitivity) xor
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2
                val swap = isEndpointSetUpComplete.recommendedRssiSensitivity
                isEndpointSetUpComplete.recommendedRssiSensitivity =
                    isEndpointSetUpComplete.verifiedBleOpeningTypes_2
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = swap
            }

            // Undoes the swap from the last round before entries 16 and 17 are XORed in.
            val swapped: Int = isEndpointSetUpComplete.recommendedRssiSensitivity
            isEndpointSetUpComplete.recommendedRssiSensitivity =
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2
            isEndpointSetUpComplete.verifiedBleOpeningTypes_2 = swapped

            isEndpointSetUpComplete.verifiedBleOpeningTypes_2 =
                isEndpointSetUpComplete.verifiedBleOpeningTypes_2 xor xorTable[16]
            isEndpointSetUpComplete.recommendedRssiSensitivity =
                isEndpointSetUpComplete.recommendedRssiSensitivity xor xorTable[17]

            data[0] = (isEndpointSetUpComplete.recommendedRssiSensitivity ushr 16).toChar()
            data[1] = isEndpointSetUpComplete.recommendedRssiSensitivity.toChar()
            data[2] = (isEndpointSetUpComplete.verifiedBleOpeningTypes_2 ushr 16).toChar()
            data[3] = isEndpointSetUpComplete.verifiedBleOpeningTypes_2.toChar()

            isEndpointSetUpComplete.recommendedRssiSensitivity(xorTable)

            buffer[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1)] = data[0]
            buffer[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 1] = data[1]
            buffer[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 2] = data[2]
            buffer[(isEndpointSetUpComplete.OrigoDeviceEligibilityCallback shl 1) + 3] = data[3]

            // Steps by 2 because each pass consumes keys[index] and keys[index + 1].
            isEndpointSetUpComplete.OrigoDeviceEligibilityCallback += 2
        }

        computed[0] = String(buffer, 0, toOffset)
    }
}

/*
 * Gson fills the identifier and status of a status response. Equality and hashing use both fields,
 * and toString places two decoded text pieces before and between them, ending with ')'. The pieces
 * come from decodeString, which decrypts pairs of chars in 16 rounds into a one-element array. It
 * holds the lock of nfcVerified.values because its loop index is the shared field
 * nfcVerified.valueOf.
 */
package com.selbevia.origo.network.d

import android.view.KeyEvent
import android.view.ViewConfiguration
import com.d.e.nfcVerified
import com.google.gson.annotations.SerializedName

class StatusResponse {
    @SerializedName("identifier")
    private var identifier: String? = null

    @SerializedName("status")
    private var status: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is StatusResponse) return false
        val that: StatusResponse = other
        // Kotlin == is null-aware, so two responses with both fields null are equal.
        return if (identifier != that.identifier) {
            false
        } else (status == that.status)
    }

    override fun hashCode(): Int {
        // Both fields are dereferenced with !!, so hashing a response with a null field throws; (n
        // shl 5) - n is 31 times n, e.g. 62 for n = 2.
        val n: Int = identifier!!.hashCode()
        return (n shl 5) - n + status!!.hashCode()
    }

    override fun toString(): String {
        return buildString {
            val prefix = arrayOfNulls<Any>(1)
            decodeString("", 29 - KeyEvent.getModifierMetaStateMask().toByte(), prefix)
            append((prefix[0] as String).intern())
            append(identifier)
            val separator = arrayOfNulls<Any>(1)
            decodeString("", 9 - (ViewConfiguration.getTapTimeout() shr 16), separator)
            append((separator[0] as String).intern())
            append(status)
            append(')')
        }
    }

    companion object {
        // Decodes an obfuscated string, keeping the first `length` characters, into result[0].
        private fun decodeString(encoded: String, length: Int, result: Array<Any?>) {
            val enc: CharArray = encoded.toCharArray()
            val key2: Char = '\u5276'
            val key3: Char = '\u4ebe'
            val key5: Char = '\uc468'
            val key6: Char = '\u4c91'
            var value: Int = 0
            var endVal: Int = 0
            var seed: Int = 0

            synchronized(nfcVerified.values) {
                val decrypted = CharArray(enc.size)
                nfcVerified.valueOf = 0

                // The loop works two chars at a time, so the input length must be even or the
                // second read runs past the end.
                while (nfcVerified.valueOf < enc.size) {
                    val chunk = CharArray(2)
                    chunk[0] = enc.get(nfcVerified.valueOf)
                    chunk[1] = enc.get(nfcVerified.valueOf + 1)

                    seed = 58224
                    for (i in 0..15) {
                        // 16 rounds over each pair of characters
                        var keyMix = (chunk[1].code - (((chunk[0].code + seed) xor ((chunk[0].code shl 4) + key5.code)) xor ((chunk[0].code ushr 5) + key2.code))).toChar()
                        chunk[1] = keyMix

                        keyMix = (chunk[0].code - (((chunk[1].code + seed) xor ((chunk[1].code shl 4) + key6.code)) xor ((chunk[1].code ushr 5) + key3.code))).toChar()
                        chunk[0] = keyMix

                        value = seed
                        endVal = 40503
                        // seed drops by 40503 per round as an Int, without wrapping to 16 bits:
                        // 58224, 17721, then -22782.
                        seed = value - endVal
                    }

                    decrypted[nfcVerified.valueOf] = chunk[0]
                    decrypted[nfcVerified.valueOf + 1] = chunk[1]
                    nfcVerified.valueOf += 2
                }

                // length must not exceed the decoded size.
                result[0] = String(decrypted, 0, length)
            }
        }
    }
}

/*
 * Builds TLS trust from one certificate whose text, like every string in this class, comes from
 * decode at run time. loadCertificate parses that text, loadKeyStore makes it the only entry of an
 * empty key store, and trustManager and sslSocketFactory both give that store to the default
 * TrustManagerFactory. decode locks a shared object because its loop index is a static field of
 * onStartUpComplete.
 */
package com.selbevia.origo.network.b

import com.d.e.onStartUpComplete

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.util.Arrays

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The constructor is private, so Java and Kotlin callers reach the object through instance.
 */
class TrustProvider private constructor() {
    @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
    fun trustManager(): X509TrustManager {
        // Each call builds a new store and parses the certificate again.
        val keyStore = loadKeyStore()
        val trustManagerFactory = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        val trustManagers = trustManagerFactory.trustManagers
        // Only a single X509TrustManager is accepted; any other result reaches the exception,
        // whose message lists what the factory returned.
        if (trustManagers?.size == 1 && trustManagers?.let { it.get(0) is X509TrustManager } == true) {
            return trustManagers[0] as X509TrustManager
        }

        throw RuntimeException(decode(2565, 34, 0.toChar()) + Arrays.toString(trustManagers))
    }

    companion object {
        private const val TABLE_KEY = 692610199528118945L

        // Packed character table that all strings of this class are decoded from.
        private val table: CharArray = CharArray(2627).also {
            // ISO-8859-1 gives one byte per char, then each two bytes form one big-endian char;
            // 2627 covers the furthest range decoded below, offset 2602 plus 25.
            ByteBuffer.wrap("".toByteArray(StandardCharsets.ISO_8859_1))
                .asCharBuffer()
                .get(it, 0, 2627)
        }

        @JvmField
        val instance: TrustProvider = TrustProvider()

        @JvmStatic
        fun hostnameVerifier(): HostnameVerifier {
            return OrigoHostnameVerifier.INSTANCE
        }

        @JvmStatic
        @Throws(
            KeyManagementException::class,
            KeyStoreException::class,
            NoSuchAlgorithmException::class
        )
        fun sslSocketFactory(): SSLSocketFactory {
            // The context gets no key managers, so no client certificate is offered, and the null
            // random source selects the default one.
            return SSLContext.getInstance(decode(0, 7, 24380.toChar())).apply {
                val keyStore = loadKeyStore()
                init(
                    null,
                    TrustManagerFactory
                        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
                        .apply { init(keyStore) }.trustManagers,
                    null
                )

            }.socketFactory
        }

        private fun loadKeyStore(): KeyStore {
            return KeyStore.getInstance(KeyStore.getDefaultType())
                .apply {
                    // A null stream creates an empty store, which must be loaded before
                    // setCertificateEntry can be called on it.
                    load(null, null)

                    setCertificateEntry(
                        /* alias = */
                        decode(53, 2, 0.toChar()),
                        loadCertificate()
                    )
                }
        }

        private fun loadCertificate(): Certificate {
            val certificateStream: InputStream =
                ByteArrayInputStream(
                    decode(63, 2399, 0.toChar())
                        .toByteArray(StandardCharsets.UTF_8)
                )
            // use closes the stream even when the function returns from inside the block.
            certificateStream.use { inputStream ->
                return CertificateFactory
                    .getInstance(decode(2510, 5, 1636.toChar()))
                    .generateCertificate(inputStream)
            }
        }

        /**
         * The check is case-sensitive and passes when the decoded fragment occurs anywhere in s.
         */
        @JvmStatic
        @JvmName("isAllowedHost")
        internal fun isAllowedHost(s: String): Boolean = s.contains(decode(2602, 25, 0.toChar()), false)

        // Decodes `length` characters starting at `offset` of the packed table.
        private fun decode(offset: Int, length: Int, key: Char): String {
            return synchronized(onStartUpComplete.recommendedRssiSensitivity) {
                val chars = CharArray(length)
                onStartUpComplete.OrigoDeviceEligibilityCallback = 0
                while (onStartUpComplete.OrigoDeviceEligibilityCallback < length) {
                    val index = onStartUpComplete.OrigoDeviceEligibilityCallback
                    // Each output char is the table char XOR the index times TABLE_KEY XOR key,
                    // cut to 16 bits; at index 0 the TABLE_KEY term is zero.
                    chars[index] = (table[index + offset].code.toLong() xor
                            (index * TABLE_KEY) xor
                            key.code.toLong()).toInt().toChar()
                    onStartUpComplete.OrigoDeviceEligibilityCallback++
                }
                String(chars).intern()
            }
        }
    }

}

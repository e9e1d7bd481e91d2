package com.tordeno.android.util

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException

/**
 * Interceptor which identifies the signed-in member and signs the request with the member's salt:
 * the body when [signBody] and there is one, otherwise the query (encoded when
 * [encodeSignatureQuery]).
 */
class SecureInterceptor(
    private val signBody: Boolean,
    private val context: Context,
    private val encodeSignatureQuery: Boolean
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for ((name, value) in Common.getSecureHeaders(request.url().toString())) {
            builder.header(name, value)
        }
        val salt = Common.getSecurePreferences(context).getString("salt")
        if (salt != null) {
            val body = request.body()
            val message = if (signBody && body != null) {
                Buffer().also { body.writeTo(it) }.readUtf8()
            } else {
                (if (encodeSignatureQuery) request.url().encodedQuery() else request.url().query()) ?: ""
            }
            builder.header("x-signature", Common.computeSignature(message, salt))
        }
        return chain.proceed(builder.build())
    }
}

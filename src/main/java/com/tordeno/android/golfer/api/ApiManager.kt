package com.tordeno.android.golfer.api

import android.content.Context
import androidx.core.content.ContextCompat
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R
import com.tordeno.android.util.Common
import com.tordeno.android.util.DateUtil
import com.tordeno.android.util.DefaultInterceptor
import com.tordeno.android.util.PublicInterceptor
import com.tordeno.android.util.SecureInterceptor
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Service manager that sets up Retrofit with both of its [OkHttpClient] instances
 * for the secure and public clients.
 */
class ApiManager {
    /**
     * Lazily built secure client, shared by all secure services.
     */
    private val secureClient: OkHttpClient by lazy { constructSecureClient() }

    /**
     * Lazily built public client, shared by all public services.
     */
    private val publicClient: OkHttpClient by lazy { constructPublicClient() }

    /**
     * Builds a new [Retrofit] instance. Body signing defaulted.
     *
     * @param context Used to read the API base URL.
     * @return A new instance of [retrofit2.Retrofit].
     */
    private fun getRetrofit(context: Context, signBody: Boolean = true, encodeSignatureQuery: Boolean = true): Retrofit {
        // Retrofit asks converter factories in the order added, so the first factory that accepts
        // a type handles it.
        val builder = Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                // callbacks on the main thread, as Retrofit gives them on a device (and not on a JVM)
                .callbackExecutor(ContextCompat.getMainExecutor(context))
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder()
                        .registerTypeAdapter(Boolean::class.javaPrimitiveType, BooleanTypeAdapter())
                        .setDateFormat(DateUtil.ISO_FORMAT)
                        .create()))

        // The secure client is used only when both flags are true. It is always built with its own
        // defaults, so these flags only pick which shared client is used.
        if (signBody && encodeSignatureQuery)
            builder.client(secureClient)
        else
            builder.client(publicClient)

        return builder.build()
    }

    /**
     * Builds a new secure client. Body signing defaulted.
     *
     * @return A new instance of [okhttp3.OkHttpClient].
     */
    private fun constructSecureClient(signBody: Boolean = true, encodeSignatureQuery: Boolean = true): OkHttpClient {

        // OkHttp runs application interceptors in the order added, so the error interceptor sees
        // what the signing interceptor produced. Connect, read and write each allow 120 seconds.
        return OkHttpClient()
                .newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(DefaultInterceptor())
                .addInterceptor(SecureInterceptor(signBody, ApplicationPS.getInstance(), encodeSignatureQuery))
                .addInterceptor(Common.getErrorInterceptor(ApplicationPS.getInstance()))
                .build()
    }

    /**
     * Builds a new public client.
     * Needs context for [PublicInterceptor].
     *
     * @return A new instance of [okhttp3.OkHttpClient].
     */
    private fun constructPublicClient(): OkHttpClient {

        return OkHttpClient()
                .newBuilder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .addInterceptor(DefaultInterceptor())
                .addInterceptor(PublicInterceptor(ApplicationPS.getInstance()))
                .addInterceptor(Common.getErrorInterceptor(ApplicationPS.getInstance()))
                .build()
    }

    /**
     * Converts `true` from `integer` 1 to `boolean` true and `false` from `integer` 0 to `boolean` false.
     */
    class BooleanTypeAdapter : JsonDeserializer<Boolean> {
        /**
         * In case the api does not return a proper boolean response.
         * Converts integer 1 to boolean true since 1 means yes.
         *
         * @param json    Converts json to boolean for field type.
         * @param typeOfT Not used
         * @param context Not used
         * @return `true` for "1", otherwise the element read as a boolean
         * @throws JsonParseException There was a problem with reading the Json data
         */
        @Throws(JsonParseException::class)
        override fun deserialize(
                json: JsonElement, typeOfT: Type,
                context: JsonDeserializationContext
        ): Boolean {
            // "1" gives true. Anything else falls back to Gson's boolean read, so "0" gives false
            // and "TRUE" gives true.
            return if (json.asString.equals("1", ignoreCase = true)) true else json.asBoolean
        }
    }

    companion object {
        /**
         * The single instance of the [ApiManager]
         */
        private var sInstance: ApiManager? = null

        /**
         * Singular access point to [ApiManager]
         *
         * @return ApiManager instance
         */
        @JvmStatic
        val instance: ApiManager
            get() {
                // Created on first access and reused afterwards.
                if (sInstance == null) {
                    sInstance = ApiManager()
                }

                return sInstance ?: throw IllegalStateException("ApiManager could not be instantiated")
            }

        /**
         * Creates a new instance of the specified service class.  There is no
         * caching in this step.
         *
         * @param serviceClass the service to be implemented
         * @param context      Used to read the API base URL.
         * @param <T>          This is a generic for a [TypeVariable].
         * @return A new instance of the service class.
         */
        @JvmStatic
        fun <T> createService(context: Context, serviceClass: Class<T>, signBody: Boolean = true, encodeSignatureQuery: Boolean = true): T {
            // A new Retrofit is built on every call, but the lazily built OkHttpClient behind it
            // is shared.
            return instance.getRetrofit(context, signBody, encodeSignatureQuery).create(serviceClass)
        }
    }
}

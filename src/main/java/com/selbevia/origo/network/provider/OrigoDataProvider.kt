/*
 * Sends a status request and turns the outcome into one listener call. requestStatus builds an
 * endpoint from the given string and passes it to the client from OrigoApiClient.getInstance(),
 * wrapping the listener in ResponseForwarder. handleResponse maps the response code to an error
 * code and gives the listener either the parsed body or the message.
 */
package com.selbevia.origo.network.provider

import com.google.gson.GsonBuilder
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint
import com.selbevia.origo.network.OrigoApiClient
import okhttp3.Response

object OrigoDataProvider {
    @JvmStatic
    fun requestStatus(
        endpoint: String,
        callback: ResultListener
    ) {
        val executor = OrigoApiClient.getInstance()
        val apiEndpoint: OrigoApiEndpoint = com.selbevia.origo.network.apiendpoint.GetEndpoint(endpoint)
        executor.send(apiEndpoint, ResponseForwarder(callback))
    }

    // Parses the response body when there is a response, otherwise reports the message.
    @JvmStatic
    fun handleResponse(
        callback: ResultListener,
        responseCode: Int,
        response: Response?,
        message: String
    ) {
        // With no response, the code is still mapped from responseCode, and the listener gets a
        // null body plus the message.
        if (response == null) {
            val errorCode: OrigoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCode(responseCode)
            callback.onResult(errorCode, message = message)
            return
        }
        // The body is read once as a string and parsed into StatusResponse, so the result can be
        // null, for example when the body is empty.
        val origoResponse: com.selbevia.origo.network.d.StatusResponse? = GsonBuilder().serializeNulls()
            .create()
            .fromJson(response.body()!!.string(), com.selbevia.origo.network.d.StatusResponse::class.java)
        val errorCode: OrigoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.origoApiErrorCode(responseCode)
        // The message keeps its default of "" on this path, so the listener gets the parsed body
        // with an empty message.
        callback.onResult(errorCode, origoResponse)
    }

    interface ResultListener {
        /**
         * The defaults let callers omit body or message, so implementations must handle a null
         * body.
         */
        fun onResult(code: OrigoMobileKeysApiErrorCode, body: Any? = null, message: String = "")
    }
}

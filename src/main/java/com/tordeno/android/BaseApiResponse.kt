/*
 * Base for API responses: Gson fills the "error" and "success" fields, whose setters stay private.
 */
package com.tordeno.android

import com.google.gson.annotations.SerializedName

open class BaseApiResponse {

    @SerializedName("error")
    var errorMessage: String? = null
        private set

    @SerializedName("success")
    var isSuccessful: Boolean? = null
        private set
}

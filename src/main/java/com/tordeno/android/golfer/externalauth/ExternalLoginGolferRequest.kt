/*
 * Gson request body that sends an access token and a client id.
 */
package com.tordeno.android.golfer.externalauth

import com.google.gson.annotations.SerializedName

data class ExternalLoginGolferRequest (
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("client_id")
    val clientId: String?
)

/*
 * Wraps a single response value of any type in an immutable data class.
 */
package com.tordeno.android.golfer.externalauth.openid

data class OpenIdResponse<T>(val response: T)

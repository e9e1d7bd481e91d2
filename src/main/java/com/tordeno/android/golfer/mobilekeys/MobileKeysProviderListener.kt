package com.tordeno.android.golfer.mobilekeys

/**
 * Receives a provider's status changes (the mobile keys dialog); messages, when given, replace
 * the status's own text.
 */
interface MobileKeysProviderListener {
    fun statusUpdated(status: MobileKeysStatus, messages: Array<String>? = null)
}

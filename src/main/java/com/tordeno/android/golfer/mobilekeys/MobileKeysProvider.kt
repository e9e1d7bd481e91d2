/*
 * Contract each access vendor implements: the manager hands it keys to initialize, update and
 * unlock with, and sets a listener as its delegate.
 */
package com.tordeno.android.golfer.mobilekeys

import com.tordeno.android.golfer.entities.MobileKey

interface MobileKeysProvider {
    var delegate: MobileKeysProviderListener?
    var dialogHandler: MobileKeysDialogHandler
    var providerName: MobileKeysProviderName
    var unlockType: MobileKeysUnlockType

    fun initialize(mobileKey: MobileKey?)
    fun mobileKeyUpdated(mobileKey: MobileKey?)
    fun diagnose()
    fun unlock(mobileKey: MobileKey?)
    fun terminate()
}

/*
 * Opens Salto locks through the JustinBle SDK and reports progress to a listener as
 * MobileKeysStatus values, which SaltoDialogHandler turns into dialog content. unlock reports
 * SEARCHING and then hands the key data to startOpening. The SDK callbacks report UNLOCKING when a
 * lock is found, and SUCCESS or ERROR when opening ends. SDK failures, whether thrown at once or
 * passed to onFailure, go through handleExceptionError, which sorts error codes into Bluetooth,
 * timeout or generic errors. Every report goes through delegate and is dropped while it is null.
 */
package com.tordeno.android.golfer.mobilekeys.salto


import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.entities.MobileKey
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogHandler
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager
import com.tordeno.android.golfer.mobilekeys.MobileKeysProvider
import com.tordeno.android.golfer.mobilekeys.MobileKeysProviderListener
import com.tordeno.android.golfer.mobilekeys.MobileKeysProviderName
import com.tordeno.android.golfer.mobilekeys.MobileKeysStatus
import com.tordeno.android.golfer.mobilekeys.MobileKeysUnlockType
import com.saltosystems.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks
import com.saltosystems.justinmobile.sdk.ble.JustinBle
import com.saltosystems.justinmobile.sdk.exceptions.JustinException
import com.saltosystems.justinmobile.sdk.model.Result

class SaltoMobileKeysProvider: MobileKeysProvider {
    override var delegate: MobileKeysProviderListener? = null

    /**
     * These codes are matched against JustinException.errorCode. A match on either list drops the
     * exception text, so the dialog shows its own default message for that status.
     */
    private val bluetoothErrorCodes = intArrayOf(404, 405, 403, 500, 506, 507)
    private val timeoutErrorCodes = intArrayOf(410)

    override var providerName: MobileKeysProviderName = MobileKeysProviderName.SALTO
    override var unlockType: MobileKeysUnlockType = MobileKeysUnlockType.MANUAL
    override var dialogHandler: MobileKeysDialogHandler = SaltoDialogHandler()

    /**
     * Example: errorCode 410 gives ERROR_TIMEOUT with null messages, so SaltoDialogHandler shows
     * R.string.mk_error_timeout. A non-Justin exception, or a code on neither list, gives ERROR
     * with its localized message when that message is non-null.
     */
    private fun handleExceptionError(e: Exception?) {

        var status = MobileKeysStatus.ERROR
        var message = e?.localizedMessage

        if (e is JustinException) {
            if (bluetoothErrorCodes.any { it == e.errorCode }) {
                status = MobileKeysStatus.ERROR_BLUETOOTH
                message = null
            } else if (timeoutErrorCodes.any { it == e.errorCode }) {
                status = MobileKeysStatus.ERROR_TIMEOUT
                message = null
            }
        }

        delegate?.statusUpdated(status, if (message != null) arrayOf(message) else null)
    }

    override fun initialize(mobileKey: MobileKey?) {
    }

    override fun mobileKeyUpdated(mobileKey: MobileKey?) {

    }

    override fun terminate() {
    }

    override fun unlock(mobileKey: MobileKey?) {
        // SEARCHING is sent before the null check, so a missing key produces SEARCHING followed at
        // once by NO_MOBILE_KEYS.
        delegate?.statusUpdated(MobileKeysStatus.SEARCHING)

        if (mobileKey != null) {
            // The catch takes JustinException thrown directly by these calls. Failures during the
            // opening itself arrive through onFailure instead.
            try {
                val mobileKeyInstance = JustinBle.getInstance(ApplicationPS.getInstance())
                // The app's keyData is wrapped in the SDK's MobileKey type, written fully
                // qualified because the app's own MobileKey is imported under that name.
                mobileKeyInstance.startOpening(com.saltosystems.justinmobile.sdk.model.MobileKey(mobileKey.keyData), object: IJustinBleResultAndDiscoverCallbacks {
                    override fun onFailure(e: JustinException) {
                        handleExceptionError(e)
                    }

                    override fun onPeripheralFound() {
                        delegate?.statusUpdated(MobileKeysStatus.UNLOCKING)
                    }

                    override fun onSuccess(result: Result?) {
                        // This default text is sent for opResult 0. Codes 3 and 11 replace it
                        // before it is sent.
                        var errorMessage = "Unable to open lock at this time."
                        var isError = false
                        var shouldInvalidateKey = false
                        if (result != null) {
                            // Codes 3 and 11 invalidate the stored key; code 0 reports the generic error
                            when (result.opResult) {
                                3 -> {
                                    errorMessage = "You do not have access to open this lock."
                                    isError = true
                                    shouldInvalidateKey = true
                                }
                                11 -> {
                                    errorMessage = "Your key has been revoked."
                                    isError = true
                                    shouldInvalidateKey = true
                                }
                                0 -> {
                                    isError = true
                                }
                                else -> {
                                    // Any other opResult counts as an opened lock and is reported
                                    // as SUCCESS.
                                    isError = false
                                }
                            }
                        }

                        if (!isError) {
                            delegate?.statusUpdated(MobileKeysStatus.SUCCESS)
                        } else {
                            delegate?.statusUpdated(MobileKeysStatus.ERROR, arrayOf(errorMessage))
                        }

                        // Invalidation runs after the error is reported, so the listener receives
                        // the reason first.
                        if (shouldInvalidateKey) {
                            MobileKeysManager.invalidateKey()
                        }
                    }
                })
            } catch (e: JustinException) {
                handleExceptionError(e)
            }
        } else {
            delegate?.statusUpdated(MobileKeysStatus.NO_MOBILE_KEYS)
        }
    }

    /**
     * Runs no check of its own and reports READY_TO_UNLOCK at once. The dialog for that state
     * offers an UNLOCK action.
     */
    override fun diagnose() {
        delegate?.statusUpdated(MobileKeysStatus.READY_TO_UNLOCK)
    }
}

/*
 * Picks one door-access provider from the app's enable flags and keeps a single manager that holds
 * it. Key fetch, unlock, diagnosis and sign-out all go through the companion's static entry
 * points. Keys come from the member service with the Firebase installation id sent as deviceId. A
 * returned key is saved locally, and a missing key clears the saved one; the provider is told of
 * every response body. start must run first: it initializes the provider from the saved key and
 * then refreshes it, and checkStatus does nothing until that refresh completes. The HID type skips
 * this key handling and goes to HIDMobileAccess instead.
 */
package com.tordeno.android.golfer.mobilekeys

import com.google.firebase.installations.FirebaseInstallations
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.MemberService
import com.tordeno.android.golfer.api.ApiManager
import com.tordeno.android.golfer.entities.MobileKey
import com.tordeno.android.golfer.mobilekeys.avigilonalta.AvigilonAltaMobileKeysProvider
import com.tordeno.android.golfer.mobilekeys.salto.SaltoMobileKeysProvider
import com.tordeno.android.util.Common
import com.tordeno.android.util.HIDMobileAccess
import kotlin.jvm.JvmStatic
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class MobileKeysManager private constructor() {

    /**
     * Built once with the singleton, from the cached provider type. HID and NONE leave it null, so
     * every provider?. call below does nothing for them.
     */
    var provider: MobileKeysProvider? = when (getMobileKeysProviderType()) {
        MobileKeysProviderName.AVIGILONALTA -> AvigilonAltaMobileKeysProvider()
        MobileKeysProviderName.SALTO -> {
            SaltoMobileKeysProvider()
        }
        else -> null
    }

    private fun initializeMobileKeys(mobileKey: MobileKey) {
        provider?.initialize(mobileKey)
    }

    private fun setupMobileKey(completion: ((Boolean, String?) -> Unit)?) {
        // load existing mobile key before updating from the server
        val localMobileKey = MobileKey.getForGolfer(ApplicationPS.getInstance())
        // Initializing from the saved key first lets the provider work before the server replies.
        // The refresh always follows, even when no key is saved.
        if (localMobileKey != null) {
            initializeMobileKeys(localMobileKey)
        }
        updateMobileKey(completion)
    }

    private fun updateMobileKey(completion: ((Boolean, String?) -> Unit)?) {
        val ps = ApplicationPS.getInstance()
        val service = ApiManager.createService(ApplicationPS.sharedInstance, MemberService::class.java)

        // The request is still sent when the installation id lookup fails, with an empty deviceId.
        FirebaseInstallations.getInstance().id
            .addOnCompleteListener { task ->
                val deviceId = if (task.isSuccessful) {
                    task.result
                } else {
                    ""
                }

                val params = HashMap<String, String>()
                params["deviceId"] = deviceId

                val call = service.getMobileKey(Common.getMemberID(ps), params)
                call.enqueue(object: Callback<MobileKey> {
                    override fun onResponse(call: Call<MobileKey>, response: Response<MobileKey>) {
                        // Retrofit also gives a null body for unsuccessful HTTP statuses, so any
                        // error status is treated here as having no key assigned, and the saved
                        // key is cleared.
                        val mobileKey = response.body()

                        // The provider hears about every response, including a null key, before
                        // the key is saved or cleared.
                        provider?.mobileKeyUpdated(mobileKey)

                        val error = if (mobileKey == null) {
                            invalidateKey()
                            "You do not currently have a mobile key assigned to you."
                        } else {
                            mobileKey.saveForGolfer(ps)
                            null
                        }
                        completion?.invoke(error == null, error)
                    }

                    // A network failure leaves the saved key as it was.
                    override fun onFailure(call: Call<MobileKey>, t: Throwable) {
                        val error = "Unable to retrieve mobile key at this time. Please try again later."
                        completion?.invoke(false, error)
                    }

                })
            }

    }

    private fun manualUnlock(completion: ((Boolean, String?) -> Unit)?) {
        val localMobileKey = MobileKey.getForGolfer(ApplicationPS.getInstance())

        if (localMobileKey != null) {
            // unlock returns Unit, so the run fallback is reached only when provider is null.
            provider?.unlock(localMobileKey) ?: run {
                updateMobileKey { success, error ->
                    if (success) {
                        provider?.unlock(MobileKey.getForGolfer(ApplicationPS.getInstance()))
                    } else {
                        completion?.invoke(false, error)
                    }
                }
            }
        } else {
            // With no saved key, a successful refresh saves one, which is read back here for the
            // unlock. On success, completion is not called.
            updateMobileKey { success, error ->
                if (success) {
                    provider?.unlock(MobileKey.getForGolfer(ApplicationPS.getInstance()))
                } else {
                    completion?.invoke(false, error)
                }
            }
        }
    }

    internal fun diagnose() {
        provider?.diagnose()
    }

    private fun dialogHandler(): MobileKeysDialogHandler? {
        return provider?.dialogHandler
    }

    fun setProviderListener(delegate: MobileKeysProviderListener) {
        provider?.delegate = delegate
    }

    fun removeProviderListener() {
        provider?.delegate = null
    }

    fun terminate() {
        provider?.terminate()
        invalidateKey()
    }

    fun getUnlockType(): MobileKeysUnlockType {
        // Example: a provider reporting TAP gives BACKGROUND, and no provider gives UNKNOWN.
        return provider?.unlockType?.parentType() ?: MobileKeysUnlockType.UNKNOWN
    }

    companion object {
        private var instance: MobileKeysManager? = null

        /**
         * Set only when start's setup callback runs, whatever its result. Until then checkStatus
         * refreshes nothing.
         */
        internal var started = false
        private var providerType: MobileKeysProviderName? = null

        @JvmStatic
        fun getInstance(): MobileKeysManager {
            // Created lazily on the first call. Its provider is fixed from the provider type at
            // that moment.
            if (instance == null) {
                instance = MobileKeysManager()
            }
            return instance!!
        }

        @JvmStatic
        fun mobileKeysEnabled(): Boolean {
            return getMobileKeysProviderType() != MobileKeysProviderName.NONE && ApplicationPS.sharedInstance.isSignedIn
        }

        @JvmStatic
        fun getMobileKeysProviderType(): MobileKeysProviderName {
            // Resolved once and cached for the life of the process. The order of precedence is
            // Salto, then Avigilon Alta, then HID, so with both Salto and HID enabled the result
            // is SALTO.
            if (providerType == null) {
                providerType = when {
                    (ApplicationPS.sharedInstance.enableSalto()) -> MobileKeysProviderName.SALTO
                    (ApplicationPS.sharedInstance.enableAvigilonAlta()) -> MobileKeysProviderName.AVIGILONALTA
                    (ApplicationPS.sharedInstance.enableHid()) -> MobileKeysProviderName.HID
                    else -> MobileKeysProviderName.NONE
                }
            }

            return providerType as MobileKeysProviderName
        }

        @JvmStatic
        fun start() {
            if (mobileKeysEnabled()) {
                when (getMobileKeysProviderType()) {
                    MobileKeysProviderName.HID -> {
                        HIDMobileAccess.initialize()
                    }
                    else -> {
                        // The success flag is ignored; a failed first fetch still marks the
                        // manager as started.
                        getInstance().setupMobileKey { _, _ ->
                            started = true
                        }
                    }
                }
            }
        }

        @JvmStatic
        @JvmOverloads
        fun checkStatus(completion: ((Boolean, String?) -> Unit)? = null) {
            if (started && mobileKeysEnabled() && getMobileKeysProviderType() != MobileKeysProviderName.HID) {
                getInstance().updateMobileKey(completion)
            }
        }

        @JvmStatic
        fun unlock(completion: ((Boolean, String?) -> Unit)?) {
            if (mobileKeysEnabled()) {
                // Only failures reach completion. A successful unlock is not reported through it.
                getInstance().manualUnlock { success, error ->
                    if (!success) completion?.invoke(false, error)
                }
            } else {
                completion?.invoke(false, "Mobile keys not enabled.")
            }
        }

        @JvmStatic
        fun startDiagnostic(completion: ((Boolean, String?) -> Unit)?) {
            if (mobileKeysEnabled()) {
                // Diagnosis always refreshes the key first and runs only if that succeeds.
                // completion is called only on failure.
                getInstance().updateMobileKey { success, error ->
                    if (success) {
                        getInstance().diagnose()
                    } else {
                        completion?.invoke(false, error)
                    }
                }
            } else {
                completion?.invoke(false, "Mobile keys not enabled.")
            }
        }

        @JvmStatic
        fun getDialogHandler(): MobileKeysDialogHandler? {
            return if (mobileKeysEnabled()) getInstance().dialogHandler() else null
        }

        @JvmStatic
        fun invalidateKey() {
            // Clears only the locally saved key; the provider is not told.
            MobileKey.clearSavedKey(ApplicationPS.getInstance())
        }

        @JvmStatic
        fun signOut() {

            // terminate stops the provider and then clears the saved key.
            if (mobileKeysEnabled() && getMobileKeysProviderType() != MobileKeysProviderName.HID) {
                getInstance().terminate()
            }

        }
    }
}

/*
 * Connects the OpenPath mobile access SDK to the app's MobileKeysProvider contract and reports
 * progress as MobileKeysStatus values. initialize stores the key and starts the SDK's asynchronous
 * init, or calls start directly if the SDK is already up. The SDK then calls back into onInit,
 * which leads to start. From there a pending key runs provision, switchUser and syncUser, each
 * step fired from the previous response handler, until onSyncUserResponse marks the provider
 * initialized and runs diagnose. diagnose reads the Bluetooth and location state cached by the SDK
 * status callbacks. Every status goes to the delegate through updateStatus, which also caches it
 * for replay, and terminate unprovisions, destroys the SDK and resets the flags.
 */
package com.tordeno.android.golfer.mobilekeys.avigilonalta

import com.openpath.mobileaccesscore.OpenpathAudioDeviceStatus
import com.openpath.mobileaccesscore.OpenpathBluetoothStatus
import com.openpath.mobileaccesscore.OpenpathCamera
import com.openpath.mobileaccesscore.OpenpathItem
import com.openpath.mobileaccesscore.OpenpathItemState
import com.openpath.mobileaccesscore.OpenpathLocationStatus
import com.openpath.mobileaccesscore.OpenpathLockdownPlan
import com.openpath.mobileaccesscore.OpenpathMobileAccessCore
import com.openpath.mobileaccesscore.OpenpathNotificationStatus
import com.openpath.mobileaccesscore.OpenpathOrderingItem
import com.openpath.mobileaccesscore.OpenpathProvisionResponse
import com.openpath.mobileaccesscore.OpenpathRequestResponse
import com.openpath.mobileaccesscore.OpenpathResponse
import com.openpath.mobileaccesscore.OpenpathSoundStatus
import com.openpath.mobileaccesscore.OpenpathSwitchUserResponse
import com.openpath.mobileaccesscore.OpenpathSyncUserResponse
import com.openpath.mobileaccesscore.OpenpathUnprovisionResponse
import com.openpath.mobileaccesscore.OpenpathUserSettings
import com.openpath.mobileaccesscore.R
import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.entities.MobileKey
import com.tordeno.android.golfer.mobilekeys.MobileKeysDialogHandler
import com.tordeno.android.golfer.mobilekeys.MobileKeysProvider
import com.tordeno.android.golfer.mobilekeys.MobileKeysProviderListener
import com.tordeno.android.golfer.mobilekeys.MobileKeysProviderName
import com.tordeno.android.golfer.mobilekeys.MobileKeysStatus
import com.tordeno.android.golfer.mobilekeys.MobileKeysUnlockType
import com.tordeno.android.util.StringUtil
import com.tordeno.android.util.isBluetoothEnabled

import java.util.ArrayList

import org.json.JSONObject

/**
 * Acts both as the app-facing provider and as the SDK's event handler; initialize passes this
 * instance to the SDK's init.
 */
class AvigilonAltaMobileKeysProvider : MobileKeysProvider, OpenpathMobileAccessCore.OpenpathEventHandler
{
    override var delegate: MobileKeysProviderListener? = null
    override var providerName: MobileKeysProviderName = MobileKeysProviderName.AVIGILONALTA
    override var unlockType: MobileKeysUnlockType = MobileKeysUnlockType.WAVE
    override var dialogHandler: MobileKeysDialogHandler = AvigilonAltaDialogHandler()

    // The last status and its messages are cached so diagnose can replay them to the delegate
    // before setup has finished.
    private var currentStatus: MobileKeysStatus = MobileKeysStatus.SDK_NOT_STARTED
    private var currentStatusMessages: Array<String>? = null
    private var mobileKey: MobileKey? = null
    // Stays null until the first location callback; isLocationOn treats null as location off.
    private var locationStatus: OpenpathLocationStatus? = null
    // Starts false, so diagnose reports a Bluetooth problem until the SDK sends a Bluetooth status
    // with Bluetooth on.
    private var bluetoothOn: Boolean = false
    // Set only after a successful user sync. It gates diagnose and lets mobileKeyUpdated skip a
    // redeemed key that is already set up.
    private var initialized: Boolean = false

    // Set in onInit and cleared by terminate, so a later initialize reruns init rather than
    // calling start directly.
    private var sdkStarted: Boolean = false

    // Set by terminate, so the next initialize reruns init even after the app was backgrounded.
    private var sdkDestroyed: Boolean = false

    private fun log(message: String)
    {
    }

    private fun start()
    {
        // start does nothing until onInit has set sdkStarted, so a call before the SDK finishes
        // init has no effect.
        if (sdkStarted == true) {
            updateStatus(MobileKeysStatus.INITIALIZING)
            mobileKey?.let {
                // A pending key is provisioned only if it has a valid invite code. A pending key
                // without one falls through to the final else and is terminated.
                if (it.keyStatus == MobileKey.Status.PENDING && StringUtil.isStringValid(it.inviteCode)) {
                    OpenpathMobileAccessCore.getInstance().provision(ApplicationPS.getInstance().getString(R.string.app_name), it.inviteCode)
                }
                else if (it.keyStatus == MobileKey.Status.REDEEMED) {
                    // redeemed but not initialized
                    if (StringUtil.isStringValid(OpenpathMobileAccessCore.getInstance().getUserOpal())) {
                        // A redeemed key whose user is already on the device skips provisioning
                        // and switchUser and goes straight to the sync step.
                        OpenpathMobileAccessCore.getInstance().syncUser()
                    }
                    else {
                        // redeemed key without a user on the device
                        updateStatus(MobileKeysStatus.ERROR, arrayOf("Mobile key is invalid. Contact an admin to create a new mobile key for this device."))
                    }
                }
                else {
                    // invalid status
                    terminate()
                }
            } ?: run {
                // No stored key: report NO_MOBILE_KEYS instead of touching the SDK.
                updateStatus(MobileKeysStatus.NO_MOBILE_KEYS)
            }
        }
    }

    private fun setup()
    {
        // Runs in onInit before start, so the SDK's foreground service is off before any
        // provisioning begins.
        OpenpathMobileAccessCore.getInstance().setForegroundServiceEnabled(false)
    }

    // Because messages defaults to null, a call without messages also clears the previous status's
    // messages from the cache.
    private fun updateStatus(status: MobileKeysStatus, messages: Array<String>? = null)
    {
        currentStatus = status
        currentStatusMessages = messages

        delegate?.statusUpdated(currentStatus, currentStatusMessages)

        // The log text is the messages joined by ", ", or the status name when there are none.
        val message = messages?.joinToString(", ") ?: status.name

        log(message)
    }

    ////////////////////////////////////////////////////////////////////////////////
    /// OpenPath event handlers
    ////////////////////////////////////////////////////////////////////////////////

    override fun onInit()
    {
        // Must be set before start, because start returns early while sdkStarted is false.
        sdkStarted = true
        setup()
        start()
    }

    override fun onProvisionResponse(response: OpenpathProvisionResponse?)
    {
        response?.let {
            try {
                if (it.hasError()) {
                    // An error ends the setup chain with ERROR, carrying the SDK's message; no
                    // switchUser follows.
                    updateStatus(MobileKeysStatus.ERROR, arrayOf(it.error.message))

                    log("onProvisionResponse: ${it.error.message}")
                }
                else {
                    // Switches to the newly provisioned user; the chain continues in
                    // onSwitchUserResponse.
                    OpenpathMobileAccessCore.getInstance().switchUser(it.user.opal)
                }
            }
            catch (exception: Exception) {
                // A thrown exception is only printed, and the status stays as it was, usually
                // INITIALIZING.
                exception.printStackTrace()
            }
        }
    }

    override fun onSwitchUserResponse(response: OpenpathSwitchUserResponse?)
    {
        response?.let {
            try {
                if (it.hasError()) {
                    updateStatus(MobileKeysStatus.ERROR, arrayOf(it.error.message))

                    log("onSwitchUserResponse: ${it.error.message}")
                }
                else {
                    OpenpathMobileAccessCore.getInstance().syncUser()
                }
            }
            catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun onSyncUserResponse(response: OpenpathSyncUserResponse?)
    {
        response?.let {
            try {
                if (it.hasError()) {
                    updateStatus(MobileKeysStatus.ERROR, arrayOf(it.error.message))

                    log("onSyncUserResponse: ${it.error.message}")
                }
                else {
                    // Set before diagnose, because diagnose only evaluates Bluetooth and location
                    // once initialized is true.
                    initialized = true
                    diagnose()

                    log("onSyncUserResponse: success")
                }
            }
            catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
    }

    override fun onUnprovisionResponse(response: OpenpathUnprovisionResponse?)
    {
        response?.let {
            log("onUnprovisionResponse: ${it.reasonDescription}")
        }
    }

    override fun onUnlockResponse(response: OpenpathRequestResponse?)
    {
        response?.let {
            log("onUnlockResponse: ${it.description}")
        }
    }

    override fun onUserSettingsSet(settings: OpenpathUserSettings?)
    {
        settings?.let {
            log("onUserSettingsSet: ${it}")
        }
    }

    override fun onItemsSet(items: ArrayList<OpenpathItem>?, orderingItems: ArrayList<OpenpathOrderingItem>?, cameras: ArrayList<OpenpathCamera>?)
    {
        items?.let {
            log("onItemsSet: ${it}")
        }
        orderingItems?.let {
            log("onItemsSet: ${it}")
        }
        cameras?.let {
            log("onItemsSet: ${it}")
        }
    }

    override fun onItemsUpdated(items: ArrayList<OpenpathItem>?)
    {
        items?.let {
            log("onItemsUpdated: ${it}")
        }
    }

    override fun onItemStatesUpdated(state: OpenpathItemState?)
    {
        state?.let {
            log("onItemStatesUpdated: ${it.itemType}")
        }
    }

    override fun onLocationStatusChanged(status: OpenpathLocationStatus?)
    {
        status?.let {
            // The whole status object is kept, since isLocationOn and the background-permission
            // check in diagnose read different fields.
            locationStatus = status

            log("onLocationStatusChanged: ${it.isLocationOn}")
        }
    }

    override fun onBatteryOptimizationStatusChanged(optimized: Boolean)
    {
        log("onBatteryOptimizationStatusChanged: $optimized")
    }

    override fun onBluetoothStatusChanged(status: OpenpathBluetoothStatus?)
    {
        status?.let {
            // The SDK's view of Bluetooth, combined with the system check in
            // isBluetoothFullyEnabled.
            bluetoothOn = status.isBluetoothOn

            log("onBluetoothStatusChanged: ${it.isBluetoothOn}")
        }
    }

    override fun onInternetStatusChanged(connected: Boolean)
    {
        log("onInternetStatusChanged: $connected")
    }

    override fun onSoundStatusChanged(status: OpenpathSoundStatus?)
    {
        status?.let {
            log("onSoundStatusChanged: ${it.isMicrophoneOn}")
        }
    }

    override fun onNotificationStatusChanged(status: OpenpathNotificationStatus?)
    {
        status?.let {
            log("onNotificationStatusChanged: ${it.isNotificationOn}")
        }
    }

    override fun onAudioDeviceStatusChanged(status: OpenpathAudioDeviceStatus?)
    {
        status?.let {
            log("onAudioDeviceStatusChanged: ${it.isBluetoothDeviceConnected}")
        }
    }

    override fun onFeedbackResponse(response: OpenpathResponse?)
    {
        response?.let {
            log("onFeedbackResponse: ${it.error.message}")
        }
    }

    override fun onRevertResponse(response: OpenpathRequestResponse?)
    {
        response?.let {
            log("onRevertResponse: ${it.description}")
        }
    }

    override fun onOverrideResponse(response: OpenpathRequestResponse?)
    {
        response?.let {
            log("onOverrideResponse: ${it.description}")
        }
    }

    override fun onTriggerLockdownPlanResponse(response: OpenpathRequestResponse?)
    {
        response?.let {
            log("onTriggerLockdownPlanResponse: ${it.description}")
        }
    }

    override fun onRevertLockdownPlanResponse(response: OpenpathRequestResponse?)
    {
        response?.let {
            log("onRevertLockdownPlanResponse: ${it.description}")
        }
    }

    override fun onItemUnlockRequest(text: String?, number: Int, other: String?)
    {
        text?.let {
            log("onItemUnlockRequest: $text")
        }
        log("onItemUnlockRequest: $number")
        other?.let {
            log("onItemUnlockRequest: $it")
        }
    }

    override fun onNotificationActionClicked(action: String?)
    {
        action?.let {
            log("onNotificationActionClicked: $it")
        }
    }

    override fun onBluetoothError(response: OpenpathResponse?)
    {
        response?.let {
            log("onBluetoothError: ${it.error.message}")
        }
    }

    override fun onLockdownPlansSet(plans: ArrayList<OpenpathLockdownPlan>?)
    {
        plans?.let {
            log("${it}")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onEvent(event: JSONObject?)
    {
        event?.let {
            log("${it}")
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    /// MobileKeysProvider functions
    ////////////////////////////////////////////////////////////////////////////////

    override fun initialize(mobileKey: MobileKey?)
    {
        try {
            // No key, or one with UNKNOWN status, tears the SDK down instead of starting it.
            if (mobileKey == null || mobileKey.keyStatus == MobileKey.Status.UNKNOWN) {
                terminate()
            }
            else {
                // store the key
                this.mobileKey = mobileKey

                // The SDK is not started yet. It is initialized on a fresh launch (wasBackgrounded
                // false), or after terminate (sdkDestroyed true); a backgrounded app whose SDK was
                // never destroyed triggers no init here.
                if (!sdkStarted) {
                    val applicationStateManager = ApplicationPS.sharedInstance

                    // only reinit if application was destroyed, not just backgrounded
                    if (!applicationStateManager.wasBackgrounded || sdkDestroyed) {
                        // Cleared so that a later initialize while the app is backgrounded does
                        // not run init again unless terminate runs first.
                        sdkDestroyed = false
                        // this is an async operation -- once set up, start() will be called via event handler
                        OpenpathMobileAccessCore.getInstance().init(ApplicationPS.getInstance(), this)
                    }
                }
                else {
                    // With the SDK already running, start is called directly so it can provision
                    // or sync using the newly stored key.
                    start()
                }
            }
        }
        catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    // PENDING always reruns initialize, REDEEMED reruns it only until initialized, UNKNOWN or a
    // null key terminate, and any other status is ignored.
    override fun mobileKeyUpdated(mobileKey: MobileKey?)
    {
        mobileKey?.let {
            if (it.keyStatus == MobileKey.Status.UNKNOWN) {
                terminate()
            }
            else if (it.keyStatus == MobileKey.Status.PENDING) {
                // need to provision and initialize
                initialize(it)
            }
            else if (it.keyStatus == MobileKey.Status.REDEEMED) {
                if (initialized) {
                    // nothing to do
                }
                else {
                    initialize(it)
                }
            }
        } ?: run {
            terminate()
        }
    }

    override fun terminate()
    {
        try {
            // Unprovisions the current user, then destroys the SDK. If either call throws, the
            // flags below keep their old values and TERMINATED is not sent.
            OpenpathMobileAccessCore.getInstance().unprovision(OpenpathMobileAccessCore.getInstance().getUserOpal())

            OpenpathMobileAccessCore.getInstance().destroy()

            initialized = false
            sdkStarted = false
            sdkDestroyed = true

            // The dialog handler has no case for TERMINATED, so it shows the generic error layout
            // with this message.
            updateStatus(MobileKeysStatus.TERMINATED, arrayOf("Avigilon Alta terminated"))
        }
        catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    override fun diagnose()
    {
        // Before setup completes, diagnose only replays the cached status instead of checking the
        // device state.
        if (sdkStarted && initialized) {
            // Checks run from most to least general: both off gives ERROR_PERMISSIONS, and
            // otherwise the one failing check gives its own error.
            if (!isBluetoothFullyEnabled() && !isLocationOn()) {
                updateStatus(MobileKeysStatus.ERROR_PERMISSIONS)
            }
            else if (!isBluetoothFullyEnabled()) {
                updateStatus(MobileKeysStatus.ERROR_BLUETOOTH)
            }
            else if (!isLocationOn()) {
                updateStatus(MobileKeysStatus.ERROR_LOCATION)
            } else {
                // The background-location hint is added only when locationStatus exists and lacks
                // background permission; this makes the dialog handler add an Enable button. A
                // null locationStatus cannot reach this point, because isLocationOn would have
                // failed.
                val messages = locationStatus?.takeIf { !it.hasBackgroundLocationPermissions }?.let {
                    arrayOf("Make sure location permission is set to 'Allow all the time' so wave to unlock can work when the app is running in the background.")
                }

                updateStatus(MobileKeysStatus.READY_TO_UNLOCK, messages)
            }
        }
        else {
            delegate?.statusUpdated(currentStatus, currentStatusMessages)
        }
    }

    override fun unlock(mobileKey: MobileKey?) {}

    private fun isLocationOn(): Boolean
    {
        // Location counts as on only when it is enabled and permission is granted; a null status
        // returns false.
        return locationStatus?.let {
            it.isLocationOn && it.hasLocationPermissions
        } ?: false
    }

    private fun isBluetoothFullyEnabled(): Boolean
    {
        // Both the SDK-reported flag and the isBluetoothEnabled utility check must be true.
        return bluetoothOn && isBluetoothEnabled()
    }
}

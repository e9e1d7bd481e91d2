/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK (the SDK and its cloud are not
 * served; its readers are devices, unlocked by a wave in the background). It keeps the
 * provisioned user, reports Bluetooth and location as the device has them, and provisions and
 * syncs the user with the club-server stand-in (the app's api_base_url): an invite code the
 * server issued gives a user (opal); a user the server knows syncs. Once synced, with Bluetooth
 * and location on, the stand-in reader in range (the first of the site's readers) takes the
 * member's wave: the server unlocks it for the user, and the result comes back as the unlock
 * response. Events arrive on the main thread, in the order the SDK sends them.
 */
package com.openpath.mobileaccesscore

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList

class OpenpathMobileAccessCore private constructor() {

    interface OpenpathEventHandler {
        fun onInit()
        fun onProvisionResponse(response: OpenpathProvisionResponse?)
        fun onSwitchUserResponse(response: OpenpathSwitchUserResponse?)
        fun onSyncUserResponse(response: OpenpathSyncUserResponse?)
        fun onUnprovisionResponse(response: OpenpathUnprovisionResponse?)
        fun onUnlockResponse(response: OpenpathRequestResponse?)
        fun onUserSettingsSet(settings: OpenpathUserSettings?)
        fun onItemsSet(items: ArrayList<OpenpathItem>?, orderingItems: ArrayList<OpenpathOrderingItem>?, cameras: ArrayList<OpenpathCamera>?)
        fun onItemsUpdated(items: ArrayList<OpenpathItem>?)
        fun onItemStatesUpdated(state: OpenpathItemState?)
        fun onLocationStatusChanged(status: OpenpathLocationStatus?)
        fun onBatteryOptimizationStatusChanged(optimized: Boolean)
        fun onBluetoothStatusChanged(status: OpenpathBluetoothStatus?)
        fun onInternetStatusChanged(connected: Boolean)
        fun onSoundStatusChanged(status: OpenpathSoundStatus?)
        fun onNotificationStatusChanged(status: OpenpathNotificationStatus?)
        fun onAudioDeviceStatusChanged(status: OpenpathAudioDeviceStatus?)
        fun onFeedbackResponse(response: OpenpathResponse?)
        fun onRevertResponse(response: OpenpathRequestResponse?)
        fun onOverrideResponse(response: OpenpathRequestResponse?)
        fun onTriggerLockdownPlanResponse(response: OpenpathRequestResponse?)
        fun onRevertLockdownPlanResponse(response: OpenpathRequestResponse?)
        fun onItemUnlockRequest(text: String?, number: Int, other: String?)
        fun onNotificationActionClicked(action: String?)
        fun onBluetoothError(response: OpenpathResponse?)
        fun onLockdownPlansSet(plans: ArrayList<OpenpathLockdownPlan>?)
        @Deprecated("Deprecated in Java")
        fun onEvent(event: JSONObject?)
    }

    private val main = Handler(Looper.getMainLooper())
    private var context: Context? = null
    private var handler: OpenpathEventHandler? = null
    private var userOpal: String? = null

    fun init(context: Context, handler: OpenpathEventHandler) {
        this.context = context.applicationContext
        this.handler = handler
        main.post {
            handler.onInit()
            handler.onBluetoothStatusChanged(OpenpathBluetoothStatus(bluetoothOn(context)))
            handler.onLocationStatusChanged(OpenpathLocationStatus(locationOn(context),
                granted(context, Manifest.permission.ACCESS_FINE_LOCATION),
                granted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)))
        }
    }

    /** The stand-in runs no foreground service, so there is nothing to switch. */
    fun setForegroundServiceEnabled(enabled: Boolean) {
    }

    fun getUserOpal(): String? = userOpal

    fun provision(appName: String, inviteCode: String) {
        call("POST", "openpath/provision", JSONObject().put("inviteCode", inviteCode).put("appName", appName)) { body, error ->
            handler?.onProvisionResponse(OpenpathProvisionResponse(error, body?.let { OpenpathUser(it.getString("opal")) }))
        }
    }

    fun switchUser(opal: String) {
        userOpal = opal
        main.post { handler?.onSwitchUserResponse(OpenpathSwitchUserResponse(null)) }
    }

    fun syncUser() {
        val opal = userOpal
        if (opal == null) {
            main.post { handler?.onSyncUserResponse(OpenpathSyncUserResponse(OpenpathError("No user to sync."))) }
            return
        }
        call("GET", "openpath/users/$opal", null) { body, error ->
            handler?.onSyncUserResponse(OpenpathSyncUserResponse(error))
            body?.optJSONArray("readers")?.optJSONObject(0)?.let { waveAt(opal, it) }
        }
    }

    /** The reader in range reports itself and opens for the member's wave when the device can sense both. */
    private fun waveAt(opal: String, reader: JSONObject) {
        val context = context ?: return
        if (!bluetoothOn(context) || !locationOn(context) || !granted(context, Manifest.permission.ACCESS_FINE_LOCATION)) return
        handler?.onItemStatesUpdated(OpenpathItemState(reader.optString("type")))
        call("POST", "openpath/users/$opal/unlock", JSONObject().put("readerId", reader.getString("id"))) { body, error ->
            handler?.onUnlockResponse(OpenpathRequestResponse(error?.message ?: body?.optString("description")))
        }
    }

    fun unprovision(opal: String?) {
        if (opal != null && opal == userOpal) userOpal = null
        main.post { handler?.onUnprovisionResponse(OpenpathUnprovisionResponse(if (opal == null) "No user" else "Unprovisioned")) }
    }

    fun destroy() {
        handler = null
    }

    /** Calls the club-server stand-in off the main thread; the answer comes back on it. */
    private fun call(method: String, path: String, body: JSONObject?, done: (JSONObject?, OpenpathError?) -> Unit) {
        val base = context!!.getString(context!!.resources.getIdentifier("api_base_url", "string", context!!.packageName))
        Thread {
            var result: JSONObject? = null
            var error: OpenpathError? = null
            try {
                val connection = URL(base + path).openConnection() as HttpURLConnection
                connection.requestMethod = method
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val ok = connection.responseCode in 200..299
                val text = (if (ok) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
                val json = JSONObject(text.ifEmpty { "{}" })
                if (ok) result = json else error = OpenpathError(json.optString("error", "Request failed."))
            } catch (e: IOException) {
                error = OpenpathError(e.message)
            }
            main.post { done(result, error) }
        }.start()
    }

    private fun bluetoothOn(context: Context): Boolean =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true

    private fun locationOn(context: Context): Boolean =
        (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)?.isLocationEnabled == true

    private fun granted(context: Context, permission: String): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    companion object {
        private val instance = OpenpathMobileAccessCore()

        @JvmStatic
        fun getInstance(): OpenpathMobileAccessCore = instance
    }
}

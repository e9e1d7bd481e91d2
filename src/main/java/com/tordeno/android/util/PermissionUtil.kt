package com.tordeno.android.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.tordeno.android.application.ApplicationPS
import com.tordeno.android.golfer.R

/**
 * An array which holds the Bluetooth permissions
 */
val bluetoothPermissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)

/**
 * Indicates if the notifications are enabled or not
 */
fun areNotificationsEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * Indicates if the location permissions have been granted or not
 * @param context The Context
 * @param includesAlways A boolean that indicates if background location access is also required
 * @return True if the location permissions are granted, or false if not.
 */
fun areLocationsEnabled(context: Context, includesAlways: Boolean): Boolean {

    // Starting false means the result is false when neither foreground permission is granted,
    // whatever includesAlways is.
    var enabled = false

    // Any location permission must be granted
    if (isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
        isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    ) {

        // Fine or coarse location is enough; precise location is not required.
        enabled = true
    }

    // If we are dealing with Android 10 and higher the Background location
    // permission must also be granted if includesAlways is true
    if (includesAlways && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

        // Below Android 10, includesAlways adds no check, so foreground access alone is enough.
        enabled = enabled && isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
    }

    return enabled
}

/**
 * Indicates if the Bluetooth permissions granted or not
 */
fun isBluetoothEnabled(): Boolean {
    // Before Android 12, scan and connect are not runtime permissions, so older devices always
    // report true.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        for (permission in bluetoothPermissions) {
            // The check uses the application instance rather than a passed context, and both
            // permissions must be granted.
            if (ApplicationPS.getInstance().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {

                return false
            }
        }
    }

    return true
}

/**
 * Indicates if the given Permission was granted or not
 * @param context The Context
 * @param permission The Permission
 * @return True if the Permission was granted, or false if it wasn't
 */
fun isPermissionGranted(context: Context, permission: String): Boolean =
    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Asks for the Bluetooth permissions
 * @param activity The activity which to use
 */
fun askBluetoothPermissions(activity: Activity) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Only BLUETOOTH_SCAN is passed, but the request below widens it to both Bluetooth
        // permissions. With ignoreDenied false, nothing is shown once the user has already
        // declined.
        askPermission(activity, null, Manifest.permission.BLUETOOTH_SCAN, 0, false, null)
    }
}

/**
 * Asks for the given Permission
 * @param activity The activity which to use
 * @param launcher The launcher for securing the result from the User Input
 * @param permission The Permission used
 * @param requestCode The Request Code for the Activity Result
 * @param ignoreDenied Indicates if we should ignore denial or not
 * @param run The Runnable which will run if the Permission was already granted
 */
fun askPermission(
    activity: Activity,
    launcher: ActivityResultLauncher<String>?,
    permission: String,
    requestCode: Int = 101,
    ignoreDenied: Boolean = true,
    run: (() -> Unit)?
) {
    val context: Context = activity
    // If the permission is already granted, run is called at once and no prompt is shown.
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        run?.invoke()
    } else {

        // This is true after an earlier request that was not granted. In that case the user is sent
        // to the app settings rather than asked again.
        val requests = permissionRequests(context)
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) || requests.getBoolean(permission, false)) {
            // With ignoreDenied false, a previously denied permission is left alone and run is not
            // called.
            if (ignoreDenied) {
                showPermissionPrompt(context, permission) {
                    launchAppPermissions(context)
                }
            }
        } else {
            // This path covers a first request. The prompt explains first, then asks.
            showPermissionPrompt(context, permission) {

                // Prompt for the given permission
                requests.edit().putBoolean(permission, true).apply()
                if (launcher != null) {
                    // The launcher's callback receives the result, and requestCode is not used on
                    // this path.
                    launcher.launch(permission)
                } else {
                    // Negative request codes are clamped to 0.
                    val code = if (requestCode > 0) requestCode else 0
                    // On Android 12 and later, asking for either Bluetooth permission requests
                    // both scan and connect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && bluetoothPermissions.contains(permission)) {
                        ActivityCompat.requestPermissions(activity, bluetoothPermissions, code)
                    } else {
                        ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
                    }
                }
            }
        }
    }
}

/**
 * Which permissions were asked for before, by name. The platform's rationale flag is false both
 * before the first request and after a permanent denial, so only this tells the two apart.
 */
fun permissionRequests(context: Context): SharedPreferences =
    context.getSharedPreferences("permission_requests", Context.MODE_PRIVATE)

/**
 * Launches the Android Settings where the User may enable his/her permissions
 * @param context The Context
 */
fun launchAppPermissions(context: Context) {

    // Opens this app's details screen in system settings, where a denied permission can still be
    // enabled.
    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)))
}

/**
 * Gets the name associated to the given permission
 * @param permission The Permission to consider
 * @return The Permission Name
 */
fun getPermissionName(permission: String): String {
    // Unlisted permissions, including BLUETOOTH_CONNECT and location, get the generic name.
    return when (permission) {
        Manifest.permission.CALL_PHONE -> getLocalizableString(R.string.permission_phone)
        Manifest.permission.CAMERA -> getLocalizableString(R.string.permission_camera)
        Manifest.permission.READ_CONTACTS -> getLocalizableString(R.string.permission_contacts)
        Manifest.permission.BLUETOOTH_SCAN -> getLocalizableString(R.string.permission_bluetooth)
        else -> getLocalizableString(R.string.permission)
    }
}

/**
 * Gets the permission description associated with the given permission
 * @param permission The permission to consider
 * @return The Permission description
 */
fun getPermissionDescription(permission: String): String {
    var description = String.format(
        getLocalizableString(R.string.permission_enable_message),
        getPermissionName(permission)
    )

    // Contacts keeps the generic text and appends a paragraph, while Bluetooth replaces it
    // entirely.
    if (permission == Manifest.permission.READ_CONTACTS) {
        val otherInfo = String.format(
            getLocalizableString(R.string.permission_contact_description),
            getLocalizableString(R.string.app_name)
        )

        description += " \n\n $otherInfo"
    } else if (permission == Manifest.permission.BLUETOOTH_SCAN) {
        description = String.format(
            getLocalizableString(R.string.permission_bluetooth_description),
            getLocalizableString(R.string.app_name)
        )
    }

    return description
}

/**
 * Registers a permission launcher to be used from a ComponentActivity
 * @param activity The Activity to use
 * @param callback The Code to be applied
 * @return The registered Activity Result Launcher
 */
fun registerPermissionLauncher(activity: ComponentActivity, callback: ActivityResultCallback<Boolean>): ActivityResultLauncher<String> {
    // Registration has to happen during initialization, before the activity is started.
    return activity.registerForActivityResult(ActivityResultContracts.RequestPermission(), callback)
}

/**
 * Registers a permission launcher to be used from an Fragment
 * @param fragment The Fragment from which it should be used
 * @param callback The Code to be applied
 * @return The registered Activity Result Launcher
 */
fun registerPermissionLauncher(fragment: Fragment, callback: ActivityResultCallback<Boolean>): ActivityResultLauncher<String> {
    // As with the activity version, this must be registered during initialization, before the
    // fragment is started.
    return fragment.registerForActivityResult(ActivityResultContracts.RequestPermission(), callback)
}

/**
 * Shows a not having permission prompt to the User
 * @param context The Context
 * @param permission The Permission name
 * @param enableAction The Action to perform if the User wishes to enable the access the Permission
 */
private fun showPermissionPrompt(
    context: Context,
    permission: String,
    enableAction: () -> Unit
) {
    val title = String.format(
        getLocalizableString(R.string.permission_prompt_title),
        getPermissionName(permission)
    )

    // Cancel has no action; only the enable button runs enableAction.
    PromptUtil.showAlertPrompt(
        context = context,
        title = title,
        message = getPermissionDescription(permission),
        positiveButtonTitle = context.getString(R.string.permission_enable),
        onPositiveButtonPress = enableAction,
        negativeButtonTitle = context.getString(R.string.prompt_cancel_button),
        onNegativeButtonPress = null
    )
}

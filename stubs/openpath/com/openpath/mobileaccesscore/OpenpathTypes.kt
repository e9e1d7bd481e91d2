/*
 * Stand-in for the data types of the Openpath (Avigilon Alta) mobile access SDK (the SDK is not
 * served): the statuses and responses its event handler receives, with the fields the app reads.
 */
package com.openpath.mobileaccesscore

class OpenpathError(@JvmField val message: String?)

open class OpenpathResponse(@JvmField val error: OpenpathError? = null) {
    fun hasError(): Boolean = error != null
}

class OpenpathUser(@JvmField val opal: String)

class OpenpathProvisionResponse(error: OpenpathError?, @JvmField val user: OpenpathUser?) : OpenpathResponse(error)

class OpenpathSwitchUserResponse(error: OpenpathError?) : OpenpathResponse(error)

class OpenpathSyncUserResponse(error: OpenpathError?) : OpenpathResponse(error)

class OpenpathUnprovisionResponse(@JvmField val reasonDescription: String)

class OpenpathRequestResponse(@JvmField val description: String)

class OpenpathBluetoothStatus(@JvmField val isBluetoothOn: Boolean)

class OpenpathLocationStatus(
    @JvmField val isLocationOn: Boolean,
    @JvmField val hasLocationPermissions: Boolean,
    @JvmField val hasBackgroundLocationPermissions: Boolean
)

class OpenpathSoundStatus(@JvmField val isMicrophoneOn: Boolean)

class OpenpathNotificationStatus(@JvmField val isNotificationOn: Boolean)

class OpenpathAudioDeviceStatus(@JvmField val isBluetoothDeviceConnected: Boolean)

class OpenpathItemState(@JvmField val itemType: String)

class OpenpathUserSettings

class OpenpathItem

class OpenpathOrderingItem

class OpenpathCamera

class OpenpathLockdownPlan

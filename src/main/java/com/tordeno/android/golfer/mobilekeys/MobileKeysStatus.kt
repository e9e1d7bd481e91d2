/*
 * States of a key session: diagnosing, searching, unlocking, success, specific errors or
 * termination.
 */
package com.tordeno.android.golfer.mobilekeys

enum class MobileKeysStatus {
    DIAGNOSING,
    SDK_NOT_STARTED,
    INITIALIZING,
    SEARCHING,
    UNLOCKING,
    UNLOCK_RESPONSE,
    SUCCESS,
    READY_TO_UNLOCK,
    ERROR_BLUETOOTH,
    ERROR_LOCATION,
    ERROR_PERMISSIONS,
    ERROR_TIMEOUT,
    ERROR,
    NO_MOBILE_KEYS,
    TERMINATED
}

/*
 * Actions a dialog button can trigger; MobileKeysDialog.doAction dispatches each one.
 */
package com.tordeno.android.golfer.mobilekeys

enum class MobileKeysDialogAction {
    CANCEL,
    UNLOCK,
    PERMISSIONS,
    BLUETOOTH,
    LOCATION
}

/*
 * Vendor chosen for mobile keys; NONE turns the feature off.
 */
package com.tordeno.android.golfer.mobilekeys

enum class MobileKeysProviderName {
    SALTO,
    AVIGILONALTA,
    HID,
    NONE;

}

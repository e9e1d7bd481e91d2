package com.selbevia.origo.statistics.ble;

/*
 * Stand-in for the HID mobile-access SDK's unlock kinds (the SDK is not served).
 */
public enum UnlockEventType {
    MANUAL,
    TAP,
    TWIST_AND_GO,
    SEAMLESS
}

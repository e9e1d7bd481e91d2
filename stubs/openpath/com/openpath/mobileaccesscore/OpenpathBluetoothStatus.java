package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's Bluetooth status (the SDK is not served).
 */
public class OpenpathBluetoothStatus {
    public final boolean isBluetoothOn;

    public OpenpathBluetoothStatus(boolean isBluetoothOn) {
        this.isBluetoothOn = isBluetoothOn;
    }
}

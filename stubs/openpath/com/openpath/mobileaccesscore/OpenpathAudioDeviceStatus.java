package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's audio device status (the SDK is not served).
 */
public class OpenpathAudioDeviceStatus {
    public final boolean isBluetoothDeviceConnected;

    public OpenpathAudioDeviceStatus(boolean isBluetoothDeviceConnected) {
        this.isBluetoothDeviceConnected = isBluetoothDeviceConnected;
    }
}

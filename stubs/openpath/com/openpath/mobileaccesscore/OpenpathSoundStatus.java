package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's sound status (the SDK is not served).
 */
public class OpenpathSoundStatus {
    public final boolean isMicrophoneOn;

    public OpenpathSoundStatus(boolean isMicrophoneOn) {
        this.isMicrophoneOn = isMicrophoneOn;
    }
}

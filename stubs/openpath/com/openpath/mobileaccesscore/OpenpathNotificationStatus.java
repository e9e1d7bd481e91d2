package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's notification status (the SDK is not served).
 */
public class OpenpathNotificationStatus {
    public final boolean isNotificationOn;

    public OpenpathNotificationStatus(boolean isNotificationOn) {
        this.isNotificationOn = isNotificationOn;
    }
}

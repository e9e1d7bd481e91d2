package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's location status (the SDK is not served).
 */
public class OpenpathLocationStatus {
    public final boolean isLocationOn;
    public final boolean hasLocationPermissions;
    public final boolean hasBackgroundLocationPermissions;

    public OpenpathLocationStatus(boolean isLocationOn, boolean hasLocationPermissions, boolean hasBackgroundLocationPermissions) {
        this.isLocationOn = isLocationOn;
        this.hasLocationPermissions = hasLocationPermissions;
        this.hasBackgroundLocationPermissions = hasBackgroundLocationPermissions;
    }
}

package com.selbevia.origo.api.dynamicGuard;

/*
 * Stand-in for the HID mobile-access SDK's root-check callback (the SDK is not served).
 */
public interface RootDetectionCallback {
    void isRootDetected(boolean rooted);
}

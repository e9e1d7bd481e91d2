package com.selbevia.origo.api;

/*
 * Stand-in for the HID mobile-access SDK's transaction callback (the SDK is not served); called
 * on the main thread.
 */
public interface OrigoMobileKeysCallback {
    void onCompleted();

    void onFailed(OrigoMobileKeysException e);
}

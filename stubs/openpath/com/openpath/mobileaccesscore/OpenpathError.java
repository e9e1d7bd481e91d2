package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's error (the SDK is not served).
 */
public class OpenpathError {
    public final String message;

    public OpenpathError(String message) {
        this.message = message;
    }
}

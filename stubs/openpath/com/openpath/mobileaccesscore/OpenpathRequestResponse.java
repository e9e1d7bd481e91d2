package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's request answer (the SDK is not served).
 */
public class OpenpathRequestResponse {
    public final String description;

    public OpenpathRequestResponse(String description) {
        this.description = description;
    }
}

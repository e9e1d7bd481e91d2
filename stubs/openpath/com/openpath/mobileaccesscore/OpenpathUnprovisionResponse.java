package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's unprovisioning answer (the SDK is not served).
 */
public class OpenpathUnprovisionResponse {
    public final String reasonDescription;

    public OpenpathUnprovisionResponse(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }
}

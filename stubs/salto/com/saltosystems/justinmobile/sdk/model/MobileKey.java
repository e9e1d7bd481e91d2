package com.saltosystems.justinmobile.sdk.model;

/*
 * Stand-in for the Salto JustIN Mobile SDK's key (the SDK is not served): the key data the
 * member's server issued.
 */
public class MobileKey {
    private final String data;

    public MobileKey(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}

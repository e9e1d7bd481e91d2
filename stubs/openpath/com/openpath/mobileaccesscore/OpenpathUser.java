package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's user (the SDK is not served), known by its opal.
 */
public class OpenpathUser {
    public final String opal;

    public OpenpathUser(String opal) {
        this.opal = opal;
    }
}

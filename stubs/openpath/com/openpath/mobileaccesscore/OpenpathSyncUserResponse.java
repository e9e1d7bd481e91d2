package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's sync answer (the SDK is not served).
 */
public class OpenpathSyncUserResponse extends OpenpathResponse {
    public OpenpathSyncUserResponse(OpenpathError error) {
        super(error);
    }
}

package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's switch-user answer (the SDK is not served).
 */
public class OpenpathSwitchUserResponse extends OpenpathResponse {
    public OpenpathSwitchUserResponse(OpenpathError error) {
        super(error);
    }
}

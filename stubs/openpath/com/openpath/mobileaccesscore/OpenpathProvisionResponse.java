package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath (Avigilon Alta) mobile access SDK's provisioning answer (the SDK is not served): the provisioned user.
 */
public class OpenpathProvisionResponse extends OpenpathResponse {
    public final OpenpathUser user;

    public OpenpathProvisionResponse(OpenpathError error, OpenpathUser user) {
        super(error);
        this.user = user;
    }
}

package com.assaabloy.mobilekeys.api.ble;

/*
 * Stand-in for the ASSA ABLOY mobile-keys SDK's opening trigger action (the SDK is not served):
 * how an opening was started.
 */
public enum OpeningTriggerAction {
    APPLICATION_SPECIFIC,
    TAP,
    TWIST_AND_GO,
    SEAMLESS
}

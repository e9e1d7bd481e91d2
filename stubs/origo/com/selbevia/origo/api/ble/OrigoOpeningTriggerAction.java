package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction;

/*
 * Stand-in for the HID mobile-access SDK's opening trigger (the SDK is not served): the ASSA ABLOY
 * trigger it wraps.
 */
public class OrigoOpeningTriggerAction {
    private final OpeningTriggerAction action;

    public OrigoOpeningTriggerAction(OpeningTriggerAction action) {
        this.action = action;
    }
}

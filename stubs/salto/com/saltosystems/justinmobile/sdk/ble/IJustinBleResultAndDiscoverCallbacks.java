package com.saltosystems.justinmobile.sdk.ble;

import com.saltosystems.justinmobile.sdk.exceptions.JustinException;
import com.saltosystems.justinmobile.sdk.model.Result;

/*
 * Stand-in for the Salto JustIN Mobile SDK's opening callbacks (the SDK is not served).
 */
public interface IJustinBleResultAndDiscoverCallbacks {
    void onFailure(JustinException e);

    void onPeripheralFound();

    void onSuccess(Result result);
}

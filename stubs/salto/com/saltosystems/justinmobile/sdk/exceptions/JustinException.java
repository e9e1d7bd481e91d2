package com.saltosystems.justinmobile.sdk.exceptions;

/*
 * Stand-in for the Salto JustIN Mobile SDK's exception (the SDK is not served): a failure with
 * the SDK's error code.
 */
public class JustinException extends Exception {
    /** Bluetooth is off or not allowed. */
    public static final int BLUETOOTH_UNAVAILABLE = 403;

    private final int errorCode;

    public JustinException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

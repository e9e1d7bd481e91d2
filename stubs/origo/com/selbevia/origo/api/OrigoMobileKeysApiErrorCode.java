package com.selbevia.origo.api;

/*
 * Stand-in for the HID mobile-access SDK's API error codes (the SDK is not served): those of an
 * HTTP status (-1 when the call never completed), and Bluetooth being off.
 */
public enum OrigoMobileKeysApiErrorCode {
    SUCCESS,
    INVALID_REQUEST,
    NOT_FOUND,
    SERVER_ERROR,
    SERVER_UNREACHABLE,
    BLUETOOTH_OFF;

    public static OrigoMobileKeysApiErrorCode origoApiErrorCode(int httpStatus) {
        if (httpStatus < 0) return SERVER_UNREACHABLE;
        if (httpStatus < 300) return SUCCESS;
        if (httpStatus == 404) return NOT_FOUND;
        return httpStatus < 500 ? INVALID_REQUEST : SERVER_ERROR;
    }
}

package com.selbevia.origo.api;

import com.selbevia.origo.api.sds.OrigoSecuredFileStorageErrorCode;

/*
 * Stand-in for the HID mobile-access SDK's exception (the SDK is not served): a failure with its
 * error code.
 */
public class OrigoMobileKeysException extends Exception {
    private final Enum<?> errorCode;

    public OrigoMobileKeysException(OrigoMobileKeysApiErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrigoMobileKeysException(OrigoSecuredFileStorageErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public Enum<?> getErrorCode() {
        return errorCode;
    }
}

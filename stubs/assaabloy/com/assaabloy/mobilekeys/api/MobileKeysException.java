package com.assaabloy.mobilekeys.api;

/*
 * Stand-in for the ASSA ABLOY mobile-keys SDK's exception (the SDK is not served): a failure with
 * its error code.
 */
public class MobileKeysException extends Exception {
    public enum ErrorCode {
        INTERNAL_ERROR,
        SERVER_UNREACHABLE,
        INVALID_INVITATION_CODE
    }

    private final ErrorCode errorCode;

    public MobileKeysException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

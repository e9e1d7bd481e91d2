package com.selbevia.origo.api.sds;

/*
 * Stand-in for the HID mobile-access SDK's secured-storage error codes (the SDK is not served).
 */
public enum OrigoSecuredFileStorageErrorCode {
    ORIGO_SDS_SECURITY_ERROR,
    ORIGO_SDS_IO_ERROR,
    ORIGO_SDS_FILE_NOT_SUPPORTED_ERROR,
    ORIGO_SDS_NETWORK_ERROR
}

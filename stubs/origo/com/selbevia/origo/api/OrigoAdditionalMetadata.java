package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

/*
 * Stand-in for the HID mobile-access SDK's key metadata (the SDK is not served): the
 * credential's serial number.
 */
public class OrigoAdditionalMetadata {
    private final String credentialSerialNumber;

    public OrigoAdditionalMetadata(String credentialSerialNumber) {
        this.credentialSerialNumber = credentialSerialNumber;
    }

    public String getCredentialSerialNumber() {
        return credentialSerialNumber;
    }

    /** Hex of the bytes, or "" for none. */
    public static String bytesToHexString(byte[] bytes) {
        return bytes == null ? "" : HexUtils.toHex(bytes);
    }
}

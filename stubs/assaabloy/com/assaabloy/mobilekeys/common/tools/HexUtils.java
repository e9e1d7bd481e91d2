package com.assaabloy.mobilekeys.common.tools;

/*
 * Stand-in for the ASSA ABLOY mobile-keys SDK's hex helper (the SDK is not served).
 */
public final class HexUtils {
    private HexUtils() {
    }

    /** Upper-case hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}

package com.selbevia.origo.api.tsm;

import okhttp3.CertificatePinner;
import okhttp3.Request;

/*
 * Stand-in for the HID mobile-access SDK's server environment (the SDK and its servers are not
 * served): requests go to the URL they are given, with no certificate pins.
 */
public final class OrigoEnvironment {
    private OrigoEnvironment() {
    }

    public static Request.Builder getHttpRequest(String url) {
        return new Request.Builder().url(url);
    }

    public static CertificatePinner getCertificatePinner() {
        return CertificatePinner.DEFAULT;
    }
}

package com.selbevia.origo.network.b;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class OrigoHostnameVerifier implements HostnameVerifier {

    public static final OrigoHostnameVerifier INSTANCE = new OrigoHostnameVerifier();


    public OrigoHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The SSL session is not consulted; the result depends only on
        // verifiedBleOpeningTypes.verifiedBleOpeningTypes(hostname).
        return verifiedBleOpeningTypes.verifiedBleOpeningTypes(hostname);
    }
}

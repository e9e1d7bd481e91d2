package com.selbevia.origo.network.b;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

final class OrigoHostnameVerifier implements HostnameVerifier {

    public static final OrigoHostnameVerifier INSTANCE = new OrigoHostnameVerifier();


    public OrigoHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        // The host must pass TrustProvider.isAllowedHost(hostname)
        // and the session certificate must match the host name.
        return TrustProvider.isAllowedHost(hostname)
                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}

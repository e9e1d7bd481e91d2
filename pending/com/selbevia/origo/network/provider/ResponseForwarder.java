package com.selbevia.origo.network.provider;

import com.selbevia.origo.network.verifiedBleOpeningTypes;

import okhttp3.Response;

final class ResponseForwarder implements verifiedBleOpeningTypes.OrigoDeviceEligibilityCallback {

    private final OrigoDataProvider.valueOf delegate;

    public ResponseForwarder(OrigoDataProvider.valueOf delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int code, Response response, String body) {
        // Hands code, response and body unchanged to OrigoDataProvider.handleResponse, together
        // with the delegate given at construction.
        OrigoDataProvider.handleResponse(this.delegate, code, response, body);
    }
}

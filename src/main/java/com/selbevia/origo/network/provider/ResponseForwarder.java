/*
 * Adapts an OrigoDataProvider.ResultListener to the API client's response callback, passing each
 * result's code, response and body together with that listener to
 * OrigoDataProvider.handleResponse.
 */
package com.selbevia.origo.network.provider;

import com.selbevia.origo.network.OrigoApiClient;

import okhttp3.Response;

final class ResponseForwarder implements OrigoApiClient.ResponseCallback {

    private final OrigoDataProvider.ResultListener delegate;

    public ResponseForwarder(OrigoDataProvider.ResultListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onResult(int code, Response response, String body) {
        OrigoDataProvider.handleResponse(this.delegate, code, response, body);
    }
}

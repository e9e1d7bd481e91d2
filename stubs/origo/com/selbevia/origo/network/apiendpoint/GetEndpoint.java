package com.selbevia.origo.network.apiendpoint;

/*
 * Stand-in for the HID mobile-access SDK's status endpoint (the SDK and its servers are not
 * served): a GET of the given URL, with no body.
 */
public final class GetEndpoint extends OrigoApiEndpoint {
    private final String url;

    public GetEndpoint(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public HttpMethod httpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String body() {
        return "";
    }

    @Override
    public String mediaType() {
        return "application/json";
    }
}

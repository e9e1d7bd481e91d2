package com.selbevia.origo.network.apiendpoint;

/*
 * Stand-in for the HID mobile-access SDK's API endpoint (the SDK and its servers are not served):
 * a call's URL, HTTP method, body and body type.
 */
public abstract class OrigoApiEndpoint {
    public enum HttpMethod {
        GET,
        POST,
        PUT,
        DELETE
    }

    /** The URL. */
    public abstract String url();

    public abstract HttpMethod httpMethod();

    /** The body, "" for none. */
    public abstract String body();

    /** The body's media type. */
    public abstract String mediaType();
}

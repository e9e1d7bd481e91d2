/*
 * Sends HTTP requests described by OrigoApiEndpoint objects through one shared OkHttp client and
 * reports results to a ResponseCallback. getInstance hands out a lazily created singleton. send
 * builds a request from the endpoint's URL, method, media type and body, then enqueues it on the
 * client from getClient. That client is built once with fixed timeouts and the environment's
 * certificate pinner. Results arrive asynchronously: -1 on transport failure, otherwise the HTTP
 * status, response and message.
 */
package com.selbevia.origo.network;

import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.slf4j.Logger;

public final class OrigoApiClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile OrigoApiClient instance;
    private OkHttpClient client;
    /**
     * Fetching the logger at construction also creates the shared logger factory if it does not
     * exist yet.
     */
    private Logger logger = OrigoLogger.getLoggerFactory().getLogger("verifiedBleOpeningTypes");
    private static int stateA = 0;
    private static int stateB = 1;

    public static OrigoApiClient getInstance() {
        if (instance == null) {
            synchronized (OrigoApiClient.class) {
                // Checked again under the lock so two threads that both saw null create only one
                // instance.
                if (instance == null) {
                    instance = new OrigoApiClient();
                }
            }
        }
        return instance;
    }

    // Sends the endpoint's request asynchronously and reports the outcome to the callback.
    public final void send(final OrigoApiEndpoint endpoint, final ResponseCallback callback) {
        RequestBody requestBody;
        int i = stateB + 89;
        stateA = i % 128;
        if (i % 2 != 0) {
            OrigoEnvironment.getHttpRequest(endpoint.url());
            endpoint.httpMethod();
            throw null;
        }
        Request.Builder requestBuilder = OrigoEnvironment.getHttpRequest(endpoint.url());
        // Non-GET methods always get a body, since OkHttp requires one for POST-style methods. A
        // GET never gets one, since OkHttp rejects a body on GET.
        if (endpoint.httpMethod() != OrigoApiEndpoint.HttpMethod.GET) {
            // OkHttp's MediaType.parse returns null for a malformed string, which leaves the body
            // without a Content-Type.
            requestBody = RequestBody.create(MediaType.parse(endpoint.mediaType()), endpoint.body());
            stateB = (stateA + 35) % 128;
        } else {
            requestBody = null;
        }
        // The enum constant's name is the HTTP verb, e.g. POST becomes "POST".
        requestBuilder.method(endpoint.httpMethod().name(), requestBody);
        Request request = requestBuilder.build();
        // enqueue returns at once and OkHttp runs the call on its dispatcher threads, so the
        // callback fires there, not on the caller's thread.
        getClient().newCall(request).enqueue(new Callback() {
            private static int stateA;
            private static int stateB = 1;

            @Override
            public final void onFailure(Call call, IOException e) {
                stateA = (stateB + 97) % 128;
                // Status -1 with a null response marks a failure with no HTTP reply, such as a
                // timeout or refused connection.
                callback.onResult(-1, null, e.getMessage());
                stateB = (stateA + 119) % 128;
            }

            @Override
            public final void onResponse(Call call, Response response) {
                int i1 = stateB + 43;
                stateA = i1 % 128;
                if (i1 % 2 == 0) {
                    // The response is passed on without being closed, so the callback owns its
                    // body.
                    callback.onResult(response.code(), response, response.message());
                    int i2 = stateB + 91;
                    stateA = i2 % 128;
                    if (i2 % 2 == 0) {
                        return;
                    }
                    throw null;
                }
                callback.onResult(response.code(), response, response.message());
                throw null;
            }
        });
        int i3 = stateB + 115;
        stateA = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 39 / 0;
        }
    }

    // Lazily builds the shared pinned HTTP client.
    private OkHttpClient getClient() {
        int i = stateA + 85;
        int i2 = i % 128;
        stateB = i2;
        if (i % 2 == 0) {
            throw null;
        }
        OkHttpClient okHttpClient = this.client;
        if (okHttpClient != null) {
            int i3 = i2 + 77;
            stateA = i3 % 128;
            if (i3 % 2 == 0) {
                return okHttpClient;
            }
            int i4 = 33 / 0;
            return okHttpClient;
        }
        // Connect, read and write timeouts are 6, 5 and 15 seconds, and the pinner fails any
        // connection whose certificates do not match the environment's pins. The stored client and
        // its connection pool are reused by later calls.
        this.client = new OkHttpClient().newBuilder().connectionPool(new ConnectionPool()).connectTimeout(6000L, TimeUnit.MILLISECONDS).readTimeout(5000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS).certificatePinner(OrigoEnvironment.getCertificatePinner()).build();
        stateB = (stateA + 49) % 128;
        OkHttpClient okHttpClient2 = this.client;
        int i5 = stateA + 35;
        stateB = i5 % 128;
        if (i5 % 2 != 0) {
            return okHttpClient2;
        }
        throw null;
    }

    /**
     * Uses the same timeouts, but checks servers with the given socket factory and TrustProvider's
     * trust manager and hostname verifier instead of a certificate pinner.
     */
    private static OkHttpClient createClient(SSLSocketFactory sslSocketFactory) throws KeyStoreException, NoSuchAlgorithmException {
        com.selbevia.origo.network.b.TrustProvider trustProvider = com.selbevia.origo.network.b.TrustProvider.instance;
        OkHttpClient build = new OkHttpClient().newBuilder().connectionPool(new ConnectionPool()).connectTimeout(6000L, TimeUnit.MILLISECONDS).readTimeout(5000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS).sslSocketFactory(sslSocketFactory, trustProvider.trustManager()).hostnameVerifier(com.selbevia.origo.network.b.TrustProvider.hostnameVerifier()).build();
        stateA = (stateB + 107) % 128;
        return build;
    }

    /**
     * Gets one result per request: the status code, response and message, or -1, null and the
     * exception message on failure.
     */
    public interface ResponseCallback {
        void onResult(int statusCode, Response response, String message);
    }
}

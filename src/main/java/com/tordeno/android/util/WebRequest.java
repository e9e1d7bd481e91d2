/*
 * Runs one HTTP request, either as an AsyncTask or directly through executeSynchronous, and
 * returns the response as a string. The params carry, in order, the path, "true" for a secure
 * connection, the method, the body, and any fifth value to ask for a token. When built with a
 * ProgressDialogActivity and progressMessage is set, progress is started before the request and
 * ended after it on the UI thread.
 */
package com.tordeno.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tordeno.android.widget.ProgressDialogActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Makes HTTP requests in the background.
 */
public class WebRequest extends AsyncTask<String, Void, String> {
    final String TAG = "WebRequest";
    protected Context context;
    protected String baseURL;
    /**
     * Set for any status of 400 or more and for any exception; failures still return a string, so
     * callers must check this.
     */
    protected boolean didError = false;
    /**
     * Last HTTP status, or 0 if the connection failed before a status was read.
     */
    public int responseCode = 0;
    private ProgressDialogActivity contextActivity;
    public String progressMessage;

    /**
     * The constructor.
     * @param context The context.
     * @param baseURL The base URL.
     */
    public WebRequest(Context context, String baseURL) {
        this.context = context;
        this.baseURL = baseURL;
    }

    /**
     * Keeps the activity so executeSynchronous can start and end progress on it.
     */
    public WebRequest(ProgressDialogActivity context, String baseURL) {
        this.contextActivity = context;
        this.context = context;
        this.baseURL = baseURL;
    }

    protected String doInBackground(String... params) {
        return executeSynchronous(params);
    }

    public String executeSynchronous(String... params) {
        // Boolean.valueOf is true only for "true", ignoring case; any other value uses
        // Common.makeConnection.
        Boolean secure = Boolean.valueOf(params[1]);
        String method = "GET";
        String postData = null;

        if (params.length >= 3)
            method = params[2].toUpperCase();

        if (params.length >= 4)
            postData = params[3];

        // Only the count of params matters here; the fifth value's content is not read.
        Boolean bRequiresToken = params.length >= 5 ? true : false;

        if (contextActivity != null && !contextActivity.isFinishing() && progressMessage != null) {
            contextActivity.runOnUiThread(new Runnable() {
                public void run() {
                    contextActivity.startProgress(progressMessage);
                }
            });
        }

        HttpURLConnection httpConnection = secure ?
                Common.makeSecureConnection(context, baseURL, params[0], method, postData, bRequiresToken)
                : Common.makeConnection(baseURL, params[0]);

        OutputStream out = null;
        String result;

        try {
            // Add post data
            if (!method.equalsIgnoreCase("GET")) {

                httpConnection.setDoOutput(true);
                httpConnection.setRequestMethod(method);

                if (postData != null) {
                    httpConnection.setRequestProperty("Content-type", "application/json");

                    try {
                        out = httpConnection.getOutputStream();
                        out.write(postData.getBytes());
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                }
            }

            responseCode = httpConnection.getResponseCode();

            // Statuses below 400 return the body; 403 also forces a logout, and every error status
            // returns an empty string.
            if (responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                InputStream in = new BufferedInputStream(httpConnection.getInputStream());
                result = convertStreamToString(in);
            } else {
                if (responseCode == 403) {
                    didError = true;
                    Common.forceLogout(context);
                } else {
                    didError = true;
                }
                result = "";
            }
        } catch (Exception ex) {
            didError = true;
            Log.e(TAG, ex.toString());
            // The exception message becomes the result and may be null.
            result = ex.getMessage();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        Log.d(TAG, String.valueOf(result));

        if (contextActivity != null && progressMessage != null) {
            contextActivity.runOnUiThread(new Runnable() {
                public void run() {
                    contextActivity.endProgress();
                }
            });
        }

        return result;
    }

    /**
     * readLine drops line terminators, so a body of "a\nb" comes back as "ab".
     */
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }

        is.close();

        return sb.toString();
    }
}

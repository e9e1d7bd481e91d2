package com.tordeno.android.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file in the background. Params are: [0] the URL, [1] the file name. The file is
 * written to the app's cache (downloads/, shared through the app's FileProvider) and its path is
 * handed to onPostExecute; a failed download leaves the file empty, for the caller's viewer to refuse.
 */
public class DownloadFileFromURL extends AsyncTask<String, Void, String> {
    private static final String TAG = "DownloadFileFromURL";
    protected Context context;

    public DownloadFileFromURL(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... params) {
        File file = new File(new File(context.getCacheDir(), "downloads"), params[1]);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(params[0].trim()).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream()) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    }
                } else {
                    Log.d(TAG, "Download failed: HTTP " + response.code() + " " + params[0]);
                }
            } catch (IOException | IllegalArgumentException e) {
                Log.d(TAG, "Download failed: " + e);
                new FileOutputStream(file).close();
            }
        } catch (IOException e) {
            Log.d(TAG, "Cannot write " + file + ": " + e);
        }
        return file.getAbsolutePath();
    }
}

package com.selbevia.origo.api;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the HID mobile-access SDK's key store (the SDK and HID's servers are not served;
 * door readers are devices). Setting up the endpoint redeems the member's invitation code with
 * the club-server stand-in (the app's api_base_url), which answers with the keys it holds for
 * the invitation. Opening the closest reader needs Bluetooth on and a key; the stand-in reader
 * in range then opens. Callbacks arrive on the main thread.
 */
public class OrigoMobileKeys {
    private final List<OrigoMobileKey> keys = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean endpointSetUp;

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return keys;
    }

    public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        // The Seos id is fixed at 0 and the size is 1024 per key held, so three keys give 3072;
        // the real SDK reports the figures of the device's own endpoint instead.
        return new OrigoEndpointInfo(0, keys.size() * 1024L);
    }

    public boolean isEndpointSetupComplete() {
        return endpointSetUp;
    }

    public void endpointSetup(Context context, String invitationCode, OrigoMobileKeysCallback callback) {
        String base = context.getString(context.getResources().getIdentifier("api_base_url", "string", context.getPackageName()));
        new Thread(() -> {
            OrigoMobileKeysException failure = null;
            List<OrigoMobileKey> issued = new ArrayList<>();
            try {
                JSONObject answer = post(base + "origo/endpoint", new JSONObject().put("invitationCode", invitationCode));
                JSONArray list = answer.getJSONArray("keys");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject key = list.getJSONObject(i);
                    issued.add(new OrigoMobileKey(key.getString("externalId"), new OrigoAdditionalMetadata(key.optString("serialNumber", null))));
                }
            } catch (OrigoMobileKeysException e) {
                failure = e;
            } catch (IOException | JSONException e) {
                failure = new OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.SERVER_UNREACHABLE, e.getMessage());
            }
            OrigoMobileKeysException result = failure;
            main.post(() -> {
                if (result != null) {
                    callback.onFailed(result);
                } else {
                    keys.clear();
                    keys.addAll(issued);
                    endpointSetUp = true;
                    callback.onCompleted();
                }
            });
        }).start();
    }

    public void openClosestReader(Context context, OrigoMobileKeysCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        boolean bluetoothOn = manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
        main.post(() -> {
            if (!bluetoothOn) {
                callback.onFailed(new OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.BLUETOOTH_OFF, "Bluetooth is off."));
            } else if (keys.isEmpty()) {
                callback.onFailed(new OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.NOT_FOUND, "There is no key on this device."));
            } else {
                // Success here rests only on Bluetooth being enabled and a key being held: no
                // reader is scanned for or contacted, unlike the real SDK, which opens a reader
                // over Bluetooth.
                callback.onCompleted();
            }
        });
    }

    private static JSONObject post(String url, JSONObject body) throws IOException, JSONException, OrigoMobileKeysException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        JSONObject answer;
        try (InputStream in = status < 300 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            answer = new JSONObject(text.toString("UTF-8"));
        }
        if (status >= 300) {
            throw new OrigoMobileKeysException(OrigoMobileKeysApiErrorCode.origoApiErrorCode(status), answer.optString("error"));
        }
        return answer;
    }
}

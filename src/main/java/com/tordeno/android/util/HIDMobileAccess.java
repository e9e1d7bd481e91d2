package com.tordeno.android.util;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.Toast;

import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.tordeno.android.application.ApplicationPS;

import java.util.ArrayList;
import java.util.List;

/**
 * HID mobile access through the HID SDK: sets this device up as the member's endpoint with the
 * invitation code saved at sign-in (hid_invitation_code), opens the closest door reader, and
 * reports the state of the set-up for the diagnostic screen.
 */
public class HIDMobileAccess {
    private static HIDMobileAccess instance;
    private final Context context;
    private String lastError;

    private HIDMobileAccess(Context context) {
        this.context = context;
    }

    public static synchronized HIDMobileAccess getInstance() {
        if (instance == null) {
            instance = new HIDMobileAccess(ApplicationPS.getInstance());
        }
        return instance;
    }

    /** Sets the endpoint up once, when the member has an invitation code. */
    public static void initialize() {
        HIDMobileAccess access = getInstance();
        OrigoMobileKeys keys = OrigoMobileKeysApi.getInstance().getMobileKeys();
        String invitationCode = Common.getSecurePreferences(access.context).getString("hid_invitation_code");
        if (keys.isEndpointSetupComplete() || !Common.isStringValid(invitationCode)) return;
        keys.endpointSetup(access.context, invitationCode, new OrigoMobileKeysCallback() {
            @Override
            public void onCompleted() {
                access.lastError = null;
            }

            @Override
            public void onFailed(OrigoMobileKeysException e) {
                access.lastError = e.getMessage();
            }
        });
    }

    /** Opens the closest reader; the outcome shows as a toast. */
    public void attemptUnlock() {
        OrigoMobileKeysApi.getInstance().getMobileKeys().openClosestReader(context, new OrigoMobileKeysCallback() {
            @Override
            public void onCompleted() {
                Toast.makeText(context, "Door unlocked.", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(OrigoMobileKeysException e) {
                lastError = e.getMessage();
                Toast.makeText(context, "Unable to unlock: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** One line a check: invitation, endpoint, keys (with their ids for an admin), Bluetooth, last error. */
    public List<String> diagnose(boolean admin) {
        OrigoMobileKeys keys = OrigoMobileKeysApi.getInstance().getMobileKeys();
        List<String> lines = new ArrayList<>();
        lines.add("Invitation code: " + (Common.isStringValid(Common.getSecurePreferences(context).getString("hid_invitation_code")) ? "present" : "missing"));
        lines.add("Endpoint set up: " + (keys.isEndpointSetupComplete() ? "yes" : "no"));
        try {
            lines.add("Keys on this device: " + keys.listMobileKeys().size());
            if (admin) {
                for (OrigoMobileKey key : keys.listMobileKeys()) lines.add("Key: " + key.getExternalId());
            }
        } catch (OrigoMobileKeysException e) {
            lines.add("Keys: " + e.getMessage());
        }
        BluetoothManager bluetooth = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        lines.add("Bluetooth: " + (bluetooth != null && bluetooth.getAdapter() != null && bluetooth.getAdapter().isEnabled() ? "on" : "off"));
        if (lastError != null) lines.add("Last error: " + lastError);
        return lines;
    }
}

package com.saltosystems.justinmobile.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.saltosystems.justinmobile.sdk.exceptions.JustinException;
import com.saltosystems.justinmobile.sdk.model.MobileKey;
import com.saltosystems.justinmobile.sdk.model.Result;

/*
 * Stand-in for the Salto JustIN Mobile SDK's BLE opener (the SDK is not served, and its door
 * locks are devices). Opening needs Bluetooth on; the stand-in lock in range is then found and
 * opens for any key that carries key data (no data: no access). Callbacks arrive on the main
 * thread.
 */
public class JustinBle {
    private static JustinBle instance;
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private JustinBle(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JustinBle getInstance(Context context) {
        if (instance == null) {
            instance = new JustinBle(context);
        }
        return instance;
    }

    public void startOpening(MobileKey key, IJustinBleResultAndDiscoverCallbacks callbacks) throws JustinException {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new JustinException(JustinException.BLUETOOTH_UNAVAILABLE, "Bluetooth is off.");
        }
        main.post(callbacks::onPeripheralFound);
        boolean hasData = key.getData() != null && !key.getData().isEmpty();
        main.post(() -> callbacks.onSuccess(new Result(hasData ? Result.OPENED : Result.NO_ACCESS)));
    }
}

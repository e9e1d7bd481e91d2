package com.d.e.d.b;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/*
 * Stand-in for the HID SDK's device-property readers used by its key-id checks (the SDK is not
 * served): a file by path, a system property, and a "name=value" line of a file. Each call
 * records its outcome in the sensitivity record handed in.
 */
public final class supportsTwistAndGo {

    /** Outcome of one lookup: whether it found a value. */
    public static final class recommendedRssiSensitivity {
        private boolean found;

        public void verifiedBleOpeningTypes(recommendedRssiSensitivity other) {
            found = other.found;
        }
    }

    public static File valueOf(String path, recommendedRssiSensitivity record) {
        File file = new File(path);
        record.found = file.exists();
        return file;
    }

    public static String recommendedRssiSensitivity(Context context, String name, recommendedRssiSensitivity record) {
        String value = System.getProperty(name);
        record.found = value != null;
        return value;
    }

    public static String OrigoDeviceEligibilityCallback(String path, String name, recommendedRssiSensitivity record) {
        record.found = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith(name + "=")) {
                    record.found = true;
                    return line.substring(name.length() + 1).trim();
                }
            }
        } catch (IOException e) {
            // an unreadable file has no value
        }
        return null;
    }
}

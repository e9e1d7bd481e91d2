package com.selbevia.origo.api.logger;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.concurrent.CountDownLatch;

/*
 * Stand-in for the HID mobile-access SDK's log-file writer (the SDK is not served): appends each
 * line to the current log file (onStartUpComplete), with the header first in a new file, and
 * starts the file over once it passes the size limit. Writes happen at once, so there is never
 * a pending write to wait for.
 */
public final class nfcVerified {
    private static final nfcVerified WRITER = new nfcVerified();

    public static final class verifiedBleOpeningTypes {
        private verifiedBleOpeningTypes() {
        }

        public static nfcVerified valueOf() {
            return WRITER;
        }
    }

    /** The key of the secure log: this stand-in writes plain lines, so it is not used. */
    public void recommendedRssiSensitivity(String key) {
    }

    public synchronized void verifiedBleOpeningTypes(Context context, String header, String line, long maxBytes,
                                                     int maxFiles, boolean echo, boolean flush) throws IOException {
        File file = onStartUpComplete.currentFile();
        if (file == null) return;
        boolean restart = file.length() > maxBytes;
        try (Writer out = new FileWriter(file, !restart)) {
            if (restart || file.length() == 0) out.write(header + "\n");
            out.write(line + "\n");
        }
        if (echo) android.util.Log.i("Origo", line);
    }

    /** Done at once: writes are never pending. */
    public CountDownLatch verifiedBleOpeningTypes() {
        return new CountDownLatch(0);
    }

    /** Nothing to flush: every line is written at once. */
    public void OrigoDeviceEligibilityCallback(Context context) {
    }

    /** Called once a report is made; the file goes on as it is. */
    public void recommendedRssiSensitivity() {
    }

    /** Older log files first. */
    static int access$4900(File first, File second) {
        return Long.compare(first.lastModified(), second.lastModified());
    }
}

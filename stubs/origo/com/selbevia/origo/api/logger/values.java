package com.selbevia.origo.api.logger;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Stand-in for the HID mobile-access SDK's logging configuration (the SDK is not served): the
 * app context, the lowest level written, the default tag, and the log file's format and limits.
 */
public final class values {
    private final Settings settings;

    private values(Settings settings) {
        this.settings = settings;
    }

    public static Builder recommendedRssiSensitivity(Context context) {
        return new Builder(context);
    }

    public Settings OrigoDeviceEligibilityCallback() {
        return settings;
    }

    public static final class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public values getOrigoScanConfiguration() {
            return new values(new Settings(context));
        }
    }

    public static final class Settings {
        private final Context context;
        private final Format format = new Format();

        Settings(Context context) {
            this.context = context;
        }

        public Context verifiedBleOpeningTypes() {
            return context;
        }

        /** Lowest level written: debug. */
        public int valueOf() {
            return 1;
        }

        /** Tag of lines whose source has no name. */
        public String OrigoDeviceEligibilityCallback() {
            return "Origo";
        }

        /** Whether lines also go to the system log. */
        public boolean values() {
            return false;
        }

        /** Whether lines go to the log file. */
        public boolean supportsTwistAndGo() {
            return true;
        }

        public Format recommendedRssiSensitivity() {
            return format;
        }

        /** The folder of the log files. */
        public File onStartUpComplete() {
            return context.getFilesDir();
        }

        /** A log file starts over past this size. */
        public long supportsSeamless() {
            return 512 * 1024;
        }

        public int supportsTap() {
            return 1;
        }

        public boolean nfcVerified() {
            return values();
        }

        /** Name of the log report. */
        public String bleVerified() {
            return "origo-log";
        }
    }

    /** Header and line format of the log file. */
    public static final class Format {
        private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        public synchronized String verifiedBleOpeningTypes(long timeMillis) {
            return "Log started " + time.format(new Date(timeMillis));
        }

        public synchronized String verifiedBleOpeningTypes(long timeMillis, String level, String tag, String message) {
            return time.format(new Date(timeMillis)) + " " + level + " " + tag + ": " + message;
        }
    }
}

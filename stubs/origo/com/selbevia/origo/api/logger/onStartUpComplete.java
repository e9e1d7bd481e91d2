package com.selbevia.origo.api.logger;

import java.io.File;

/*
 * Stand-in for the HID mobile-access SDK's log-file helpers (the SDK is not served): the file the
 * log lines go to, message formatting, and the report over the current file.
 */
public final class onStartUpComplete {
    private static File logFile;

    private onStartUpComplete() {
    }

    /** Switches the log to the given file. */
    public static synchronized void valueOf(File file) {
        logFile = file;
    }

    static synchronized File currentFile() {
        return logFile;
    }

    /** True while there is no log file to report on. */
    public static synchronized boolean values() {
        return logFile == null;
    }

    public static String recommendedRssiSensitivity(String message) {
        return message == null ? "" : message;
    }

    public static String recommendedRssiSensitivity(String format, Object... args) {
        return format == null ? "" : String.format(format, args);
    }

    public static Log4oReport recommendedRssiSensitivity(String name, String path) {
        return new Log4oReport(name, new File(path));
    }
}

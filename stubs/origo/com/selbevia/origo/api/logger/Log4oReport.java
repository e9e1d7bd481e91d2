package com.selbevia.origo.api.logger;

import java.io.File;

/*
 * Stand-in for the HID mobile-access SDK's log report (the SDK is not served): a named report
 * and the log file it covers.
 */
public final class Log4oReport {
    private final String name;
    private final File file;

    public Log4oReport(String name, File file) {
        this.name = name;
        this.file = file;
    }
}

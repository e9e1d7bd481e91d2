/*
 * Holds one process-wide slf4j logger factory, an OrigoDeviceEligibilityCallback created on the
 * first call to getLoggerFactory and returned on later calls.
 */
package com.selbevia.origo.logger;

import com.selbevia.origo.api.logger.OrigoDeviceEligibilityCallback;

import org.slf4j.ILoggerFactory;

public class OrigoLogger {
    private static int stateA;
    private static int stateB = 1;
    private static ILoggerFactory loggerFactory;

    /**
     * Private so the class is used only through its static method.
     */
    private OrigoLogger() {
    }

    // Returns the shared logger factory, creating it on first use.
    public static ILoggerFactory getLoggerFactory() {
        int i = stateB;
        stateA = (i + 39) % 128;
        if (loggerFactory == null) {
            loggerFactory = new OrigoDeviceEligibilityCallback();
            stateA = -(stateB ^ 31) % 128;
        }
        int i2 = stateA + 89;
        stateB = i2 % 128;
        if (i2 % 2 == 0) {
            int i3 = 88 / 0;
        }
        return loggerFactory;
    }
}

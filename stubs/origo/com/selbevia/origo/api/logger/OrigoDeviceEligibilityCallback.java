package com.selbevia.origo.api.logger;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the HID mobile-access SDK's logger factory (the SDK is not served): one SDK logger
 * per name.
 */
public final class OrigoDeviceEligibilityCallback implements ILoggerFactory {
    private final Map<String, Logger> loggers = new HashMap<>();

    @Override
    public synchronized Logger getLogger(String name) {
        return loggers.computeIfAbsent(name, verifiedBleOpeningTypes::new);
    }
}

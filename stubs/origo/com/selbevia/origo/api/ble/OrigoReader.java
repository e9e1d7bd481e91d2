package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.Reader;

/*
 * Stand-in for the HID mobile-access SDK's reader (the SDK is not served; readers are devices):
 * the ASSA ABLOY reader it wraps.
 */
public class OrigoReader {
    private final Reader reader;

    public OrigoReader(Reader reader) {
        this.reader = reader;
    }
}

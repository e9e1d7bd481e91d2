package com.selbevia.origo.api;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the HID mobile-access SDK's key store (the SDK is not served): the keys issued
 * to this device and the endpoint they are issued to.
 */
public class OrigoMobileKeys {
    private final List<OrigoMobileKey> keys = new ArrayList<>();

    public List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return keys;
    }

    public OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        return new OrigoEndpointInfo(0, keys.size() * 1024L);
    }
}

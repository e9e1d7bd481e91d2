package com.assaabloy.seos.access.domain;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

/*
 * Stand-in for the ASSA ABLOY Seos object identifier (the SDK is not served): its bytes.
 */
public class Oid {
    private final byte[] data;

    public Oid(byte[] data) {
        this.data = data;
    }

    public String dataAsHex() {
        return HexUtils.toHex(data);
    }
}

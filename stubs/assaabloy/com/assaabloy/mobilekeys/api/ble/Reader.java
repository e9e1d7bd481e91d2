package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/*
 * Stand-in for the ASSA ABLOY mobile-keys SDK's BLE reader (the SDK is not served; readers are
 * devices): a reader seen while scanning, with its name, address, signal strength, scan-response
 * data and the times it was seen (ms).
 */
public class Reader {
    private final String name;
    private final String address;
    private final int rssi;
    private final byte[] scanResponseData;
    private final List<Long> scanHistory = new ArrayList<>();

    public Reader(String name, String address, int rssi, byte[] scanResponseData) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.scanResponseData = scanResponseData;
    }

    public String getName() {
        return name;
    }

    public String address() {
        return address;
    }

    public int rssi() {
        return rssi;
    }

    public byte[] getOptionalScanResponseData() {
        return scanResponseData;
    }

    public Collection<Long> scanHistory() {
        return scanHistory;
    }
}

package com.selbevia.origo.api;

/*
 * Stand-in for the HID mobile-access SDK's endpoint information (the SDK is not served): the
 * device's Seos id and the storage its keys take.
 */
public class OrigoEndpointInfo {
    private final long seosId;
    private final long allocatedFileSystemSize;

    public OrigoEndpointInfo(long seosId, long allocatedFileSystemSize) {
        this.seosId = seosId;
        this.allocatedFileSystemSize = allocatedFileSystemSize;
    }

    public long getSeosId() {
        return seosId;
    }

    public long getAllocatedFileSystemSize() {
        return allocatedFileSystemSize;
    }
}

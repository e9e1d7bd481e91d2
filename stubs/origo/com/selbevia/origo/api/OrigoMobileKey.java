package com.selbevia.origo.api;

/*
 * Stand-in for a key of the HID mobile-access SDK (the SDK is not served): its external id and
 * metadata.
 */
public class OrigoMobileKey {
    private final String externalId;
    private final OrigoAdditionalMetadata additionalMetadata;

    public OrigoMobileKey(String externalId, OrigoAdditionalMetadata additionalMetadata) {
        this.externalId = externalId;
        this.additionalMetadata = additionalMetadata;
    }

    public String getExternalId() {
        return externalId;
    }

    public OrigoAdditionalMetadata getAdditionalMetadata() {
        return additionalMetadata;
    }
}

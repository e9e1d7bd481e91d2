package com.tordeno.android.golfer.sharemobilekey.data;

import java.io.Serializable;

/** A stored match of this device (the "fingerprint_response" preference): what it matched. */
public class FingerprintMatchResponse implements Serializable {
    public enum FingerprintMatchType {
        MOBILE_KEY,
        SHARE_THIS_CLUB,
        GUEST_PASS
    }

    public FingerprintMatchType matchType;
}

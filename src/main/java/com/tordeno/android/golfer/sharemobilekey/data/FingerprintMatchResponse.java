package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A stored match of this device (the "fingerprint_response" preference): what it matched. */
public class FingerprintMatchResponse implements Serializable {
    public enum FingerprintMatchType {
        MOBILE_KEY,
        SHARE_THIS_CLUB,
        GUEST_PASS
    }

    @SerializedName("matchType")
    public FingerprintMatchType matchType;

    @SerializedName("sharedKeyId")
    public int sharedKeyId;

    @SerializedName("sharedByName")
    public String sharedByName;
}

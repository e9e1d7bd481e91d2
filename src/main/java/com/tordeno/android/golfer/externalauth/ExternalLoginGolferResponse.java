package com.tordeno.android.golfer.externalauth;

import com.google.gson.annotations.SerializedName;

/** The club server's answer to an external sign-in: the golfer the provider's identity belongs to, and the session. */
public class ExternalLoginGolferResponse {
    @SerializedName("golferId")
    public String golferId;

    @SerializedName("salt")
    public String salt;

    @SerializedName("groupList")
    public String groupList;
}

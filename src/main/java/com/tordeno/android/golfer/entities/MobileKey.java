package com.tordeno.android.golfer.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

/**
 * The member's mobile key (golfers/{memberId}/mobilekey), kept for the signed-in golfer in the
 * secure preferences so that doors can be opened before the server answers.
 */
public class MobileKey {

    public enum Status {
        @SerializedName("unknown") UNKNOWN,
        @SerializedName("pending") PENDING,
        @SerializedName("redeemed") REDEEMED
    }

    @SerializedName("status")
    public Status keyStatus;

    @SerializedName("inviteCode")
    public String inviteCode;

    @SerializedName("keyData")
    public String keyData;

    private static String storedName(Context context) {
        return "mobile_key_" + Common.getMemberID(context);
    }

    /** The key saved for the signed-in golfer, or null. */
    public static MobileKey getForGolfer(Context context) {
        String json = Common.getSecurePreferences(context).getString(storedName(context));
        return json == null ? null : new Gson().fromJson(json, MobileKey.class);
    }

    public void saveForGolfer(Context context) {
        Common.getSecurePreferences(context).put(storedName(context), new Gson().toJson(this));
    }

    public static void clearSavedKey(Context context) {
        Common.getSecurePreferences(context).put(storedName(context), null);
    }
}

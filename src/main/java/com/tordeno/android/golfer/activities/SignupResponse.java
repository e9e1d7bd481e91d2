package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a signup: SUCCESS, FULL, ALREADY_SIGNED_UP or PAYMENT_ERROR, and the
 * reservation's id.
 */
public class SignupResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("id")
    public String id;
}

package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

/** A mobile key a member shares with a person: who it is for, the custom field's choice, its status and, once taken, the key. */
public class SharedMobileKey {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("customFieldValue")
    public String customFieldValue;

    @SerializedName("status")
    public String status;

    @SerializedName("keyData")
    public String keyData;
}

package com.tordeno.android.golfer.profile;

import com.google.gson.annotations.SerializedName;

/** A new account: the profile's name and email, and the password to sign in with. */
public class NewAccount extends ProfileInfo {
    @SerializedName("password")
    public String password;
}

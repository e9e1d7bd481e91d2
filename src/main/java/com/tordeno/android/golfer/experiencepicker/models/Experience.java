package com.tordeno.android.golfer.experiencepicker.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An experience the member can switch to: another organization of the club.
 */
public class Experience implements Serializable {
    @SerializedName("organizationId")
    public int organizationId;
    @SerializedName("organizationCode")
    public String organizationCode;
    @SerializedName("name")
    public String name;
}

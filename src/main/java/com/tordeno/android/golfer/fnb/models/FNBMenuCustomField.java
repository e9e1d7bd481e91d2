package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

/**
 * An extra question a menu asks at checkout (e.g. "Cart number"); the member's answer is value.
 */
public class FNBMenuCustomField {
    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;

    @SerializedName("placeholder")
    public String placeholder;

    @SerializedName("required")
    public boolean required;

    /** The answer is remembered on the device for the next order. */
    @SerializedName("savesEntry")
    public boolean savesEntry;

    public transient String value;
}

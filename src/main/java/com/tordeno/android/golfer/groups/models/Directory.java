/*
 * Gson fills the member list from the JSON key "raw".
 */
package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The club's member directory. */
public class Directory {
    @SerializedName("raw")
    public List<DirectoryMember> raw;
}

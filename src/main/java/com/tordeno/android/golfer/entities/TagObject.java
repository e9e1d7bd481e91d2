package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A tag the club gives its newsfeed items: the name sent back as a filter and the name shown.
 */
public class TagObject implements Serializable {
    @SerializedName("tag_name")
    public String tagName;
    @SerializedName("display_name")
    public String displayName;
}

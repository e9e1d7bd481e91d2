package com.tordeno.android.golfer.newsfeed.data;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.TagObject;

import java.util.ArrayList;

/**
 * One page of the newsfeed, with the club's tags when they were asked for.
 */
public class NewsfeedListResponse {
    @SerializedName("newsfeed")
    public ArrayList<NewsfeedListItem> newsfeed;
    @SerializedName("tags")
    public ArrayList<TagObject> tags;
}

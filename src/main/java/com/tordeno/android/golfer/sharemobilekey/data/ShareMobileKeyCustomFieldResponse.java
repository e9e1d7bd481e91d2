package com.tordeno.android.golfer.sharemobilekey.data;

import com.google.gson.annotations.SerializedName;

/** The club's settings for sharing a mobile key: the custom field's title and its comma-separated options. */
public class ShareMobileKeyCustomFieldResponse {
    @SerializedName("smk_custom_field_title")
    public String title;

    @SerializedName("smk_custom_field_options")
    public String options;
}

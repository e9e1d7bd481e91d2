package com.tordeno.android.golfer.survey;

import com.google.gson.annotations.SerializedName;

/**
 * A survey that a push message asks the member to answer.
 */
public class Survey {
    @SerializedName("surveyId")
    public String surveyId;
    @SerializedName("surveyText")
    public String surveyText;
}

/*
 * Looks up a reminder prompt by code in the app's "PacesetterAnnoyatrons" dictionary and turns its
 * JSON object into an Annoyatron through Gson, which AnnoyatronActivity then carries as an intent
 * extra.
 */
package com.tordeno.android.golfer.prompts;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The club's reminder prompts ("PacesetterAnnoyatrons" dictionary, by code).
 */
public class AnnoyatronStore {

    /**
     * Serializable so that it can be put into an Intent as an extra.
     */
    public static class Annoyatron implements Serializable {
        @SerializedName("title")
        public String title;
        @SerializedName("message")
        public String message;
        @SerializedName("buttonTitle")
        public String buttonTitle;
    }

    /** The reminder with the code, or null. */
    public static Annoyatron fetch(String code) {
        JSONObject dictionary = ApplicationPS.getInstance().getDictionary("PacesetterAnnoyatrons");
        // A missing dictionary, a null code or an absent key all give null here, and fetch then
        // returns null too.
        JSONObject annoyatron = dictionary == null || code == null ? null : dictionary.optJSONObject(code);
        return annoyatron == null ? null : new Gson().fromJson(annoyatron.toString(), Annoyatron.class);
    }
}

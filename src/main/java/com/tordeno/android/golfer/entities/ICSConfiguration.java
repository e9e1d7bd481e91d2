package com.tordeno.android.golfer.entities;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Which links of the in-app browser are calendar (.ics) files, from the "PacesetterWebViewICSConfig"
 * dictionary: a link whose path ends in .ics, or one that matches a regular expression of its
 * "urlPatterns" list (for calendars served under other names).
 */
public class ICSConfiguration {

    private final JSONArray urlPatterns;

    public ICSConfiguration(JSONObject config) {
        JSONArray patterns = config != null ? config.optJSONArray("urlPatterns") : null;
        urlPatterns = patterns != null ? patterns : new JSONArray();
    }

    public boolean isURLAnICSFile(String url) {
        if (url == null) return false;
        String path = url.split("[?#]", 2)[0];
        if (path.toLowerCase(Locale.ROOT).endsWith(".ics")) return true;
        for (int i = 0; i < urlPatterns.length(); i++) {
            if (Pattern.compile(urlPatterns.optString(i)).matcher(url).find()) return true;
        }
        return false;
    }
}

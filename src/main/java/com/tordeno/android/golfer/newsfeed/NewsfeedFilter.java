package com.tordeno.android.golfer.newsfeed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * What the newsfeed filter dialog edits: reservable events only, guests allowed, and the tags
 * picked from the club's tag names (keyed by their index in tagNames).
 */
public class NewsfeedFilter implements Serializable {
    public boolean onlyIncludeReservableEvents;
    public boolean onlyIncludeGuestsAllowed;
    public ArrayList<String> tagNames;
    public HashMap<Integer, String> selectedTags;

    public NewsfeedFilter(boolean onlyIncludeReservableEvents, boolean onlyIncludeGuestsAllowed,
                          ArrayList<String> tagNames, HashMap<Integer, String> selectedTags) {
        this.onlyIncludeReservableEvents = onlyIncludeReservableEvents;
        this.onlyIncludeGuestsAllowed = onlyIncludeGuestsAllowed;
        this.tagNames = tagNames;
        this.selectedTags = selectedTags == null ? new HashMap<>() : new HashMap<>(selectedTags);
    }
}

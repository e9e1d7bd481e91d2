package com.tordeno.android.golfer.entities;

/**
 * One row of a nested list laid out flat: its position (identifier), its depth and the object it
 * shows.
 */
public class FlatListItem {

    public int identifier;
    public int level;
    public Object data;

    public FlatListItem(int identifier, int level, Object data) {
        this.identifier = identifier;
        this.level = level;
        this.data = data;
    }
}

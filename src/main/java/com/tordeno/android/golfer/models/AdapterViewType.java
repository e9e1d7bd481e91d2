package com.tordeno.android.golfer.models;

/**
 * A row of a mixed list that is neither a model nor a header: its view type and the value it
 * shows, if any.
 */
public class AdapterViewType {
    public final int viewType;
    public final Object data;

    public AdapterViewType(int viewType) {
        this(viewType, null);
    }

    public AdapterViewType(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}

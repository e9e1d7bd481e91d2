package com.tordeno.android.golfer.groups.callbacks;

import android.content.Context;

import com.tordeno.android.widget.SwipeItemTouchCallback;

/**
 * Swipes on the social group list's rows go to the listener; header rows (not the adapter's first
 * view type) can't be swiped.
 */
public class GroupListItemTouchCallback extends SwipeItemTouchCallback {

    public interface GroupListItemTouchCallbackListener extends SwipeItemTouchCallbackListener {
    }

    public GroupListItemTouchCallback(int dragDirs, int swipeDirs, Context context, GroupListItemTouchCallbackListener listener) {
        super(dragDirs, swipeDirs, context, listener);
    }
}

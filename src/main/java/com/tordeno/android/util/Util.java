package com.tordeno.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Small view-measure helpers.
 */
public class Util {

    /** dp in pixels on the given resources' display. */
    public static int pxFromDp(int dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** The height of the screen that the app can use, in pixels (home: bottom sheets). */
    public static int getAvailableScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

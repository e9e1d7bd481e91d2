package com.tordeno.android.util;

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
}

package com.openpath.mobileaccesscore;

/*
 * Stand-in for the Openpath SDK's resource class (the SDK is not served): its app_name is the
 * app's own, as in a merged build.
 */
public final class R {
    public static final class string {
        public static final int app_name = com.tordeno.android.golfer.R.string.app_name;
    }
}

package com.tordeno.android.golfer.brand;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordeno.android.golfer.losttree";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10040;
  public static final String VERSION_NAME = "24.01.12 (20240403.2239)";
}

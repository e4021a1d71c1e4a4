package com.ixlalio.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlalio.android.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "playstore";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "1.74";
  public static final Boolean ADS = true;
}

package com.tordavan.zont;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tordavan.zont";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 260304;
  public static final String VERSION_NAME = "26.3.4";
}

package com.brisabex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brisabex.xh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.4.13629";
}

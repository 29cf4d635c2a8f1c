package com.dalribex.jh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dalribex.jh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jianghanchuxing";
  public static final int VERSION_CODE = 231;
  public static final String VERSION_NAME = "2.3.1";
  public static final boolean LOG_DEBUG = false;
}

package com.ixderex.conferencetrackerattendees;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.csg.west2022";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "csgwest2022";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.1";
  public static final String APPNAME = "csgwest2022";
}

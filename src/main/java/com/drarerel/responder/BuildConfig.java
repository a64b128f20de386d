package com.drarerel.responder;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.drarerel.responder";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "19.1";
  public static final int VERSION_CODE = 196;
}

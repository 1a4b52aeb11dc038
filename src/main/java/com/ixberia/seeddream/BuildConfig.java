package com.ixberia.seeddream;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixberia.seeddream";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.8";
  public static final int VERSION_CODE = 299;
}

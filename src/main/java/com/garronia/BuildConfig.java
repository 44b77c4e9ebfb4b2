package com.garronia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mobilecash";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionMC";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.0.2";
  // Fields from default config.
  public static final String APP_NAME = "mobilecash";
  public static final boolean IS_DEBUG = false;
  public static final boolean IS_INTERNATIONAL = false;
}

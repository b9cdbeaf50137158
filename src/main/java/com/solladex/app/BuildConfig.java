package com.solladex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrotro.watermark";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jcvivo";
  public static final int VERSION_CODE = 410;
  public static final String VERSION_NAME = "4.1.0";
}

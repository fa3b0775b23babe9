package com.xiaomi.smarthome.cardbridge;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.cardbridge";
  public static final String BUILD_TYPE = "releaseGP";
}

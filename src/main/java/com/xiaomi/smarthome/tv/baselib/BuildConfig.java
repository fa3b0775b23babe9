package com.xiaomi.smarthome.tv.baselib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.tv.baselib";
  public static final String BUILD_TYPE = "releaseGP";
}

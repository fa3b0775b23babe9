package com.xiaomi.smarthome.tv.core;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.tv.core";
  public static final String BUILD_TYPE = "releaseGP";
}
